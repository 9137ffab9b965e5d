package unnamed;

import android.util.Pair;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Outcome of a certification request or of a liveness step. An HTTP answer succeeds when the
 * status is 200 and its "code" is 10000; "data" becomes jsonData, "message" errorMsg and
 * "request_id" logId.
 */
public final class ApiResponse {
    public static final int CODE_OK = 10000;

    public boolean success;
    public int errorCode;
    public String errorMsg;
    public String logId;
    public JSONObject jsonData;
    /** The whole answer as received ("" when none came). */
    public Object data = "";

    public ApiResponse(boolean success, JSONObject jsonData) {
        this.success = success;
        this.jsonData = jsonData;
        this.errorCode = success ? 0 : ErrorCode.VERIFY_FAILED.first;
    }

    public ApiResponse(Pair<Integer, String> error) {
        this(error.first, error.second);
    }

    public ApiResponse(int errorCode, String errorMsg) {
        this.success = false;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public ApiResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        data = text;
        try {
            JSONObject json = new JSONObject(text);
            errorCode = json.optInt("code", response.code());
            errorMsg = json.optString("message", response.message());
            logId = json.optString("request_id", response.header("X-Tt-Logid", ""));
            jsonData = json.optJSONObject("data");
            success = response.code() == 200 && errorCode == CODE_OK;
        } catch (JSONException e) {
            errorCode = ErrorCode.JSON_ERROR.first;
            errorMsg = "HTTP " + response.code() + ": " + e.getMessage();
            success = false;
        }
    }
}
