package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds certification requests against SdkConfig.host: the action and version go into the
 * query, the body's type and the app key into the headers.
 */
public final class CertRequestModel {

    public ApiRequestModel buildRequest(String method, String action, String version, String body) {
        String host = SdkConfig.host.endsWith("/") ? SdkConfig.host : SdkConfig.host + "/";
        String url = host + "?Action=" + action + "&Version=" + version;
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("X-App-Key", SdkConfig.appKey);
        return new ApiRequestModel(url, headers);
    }
}
