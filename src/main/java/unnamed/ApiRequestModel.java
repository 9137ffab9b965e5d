package unnamed;

import java.util.Map;

/**
 * A built certification request: where it goes and its headers.
 */
public final class ApiRequestModel {
    public final String url;
    public final Map<String, String> headers;

    public ApiRequestModel(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }
}
