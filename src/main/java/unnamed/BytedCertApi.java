/*
 * Holds one shared instance, reached through getInstance, that posts certification requests and
 * reports their outcome. doCertAuth and requestVoiceResources each build a small JSON body, turn
 * it into a URL and header map through a request model, and send it with postJsonBody.
 * postJsonBody sends the request asynchronously, so results arrive later through a ResultCallback.
 * Each response is logged and its metrics flow is closed before the caller is told the result.
 * doCertAuth hands results to the caller through ResultDispatcher's main-thread runner.
 * requestVoiceResources calls the caller's callback directly on the HTTP thread.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the certification requests over HTTP.
 */
public final class BytedCertApi {

    // region State

    /**
     * Whether the SDK is enabled.
     */
    public boolean enabled = false;

    /**
     * Whether verification compares the face with the authoritative source photo.
     */
    public boolean srcVerify = true;

    public BytedCertApi() {}

    /**
     * The byte argument is ignored; this behaves exactly like the no-argument constructor and is
     * the one the holder uses.
     */
    public BytedCertApi(byte unused) {
        this();
    }

    /**
     * Instance holder.
     */
    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which in practice is the first
         * getInstance call; the field is public and not final, so getInstance returns whatever it
         * currently holds.
         */
        public static BytedCertApi INSTANCE = new BytedCertApi((byte) 0);

        public static BytedCertApi get() {
            return INSTANCE;
        }
    }

    /**
     * Both request methods send through the instance returned here, not through this, so requests
     * go out from the shared instance even when another BytedCertApi object starts them.
     */
    public static BytedCertApi getInstance() {
        return InstanceHolder.get();
    }

    // endregion

    // region Constants

    private static final String LOG_TAG = "BytedCert";

    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String VERSION = "1.0.0";
    /**
     * Sent as User-Agent on every POST, after any caller-supplied headers.
     */
    private static final String UA = "volc-sdk-android/v" + VERSION;

    // endregion

    // region Core Methods

    /**
     * Start certification process over HTTP.
     *
     * @param callback result callback
     */
    public final void doCertAuth(ResultCallback callback) {
        // Captured first so the cost logged and reported in the response handler covers body
        // building and the full network round trip.
        final long startTime = System.currentTimeMillis();
        BytedCertLogger.info(LOG_TAG, "doCertAuth");
        CertMetrics.reportFlowStart("cert_auth");

        // Every outcome below goes through this wrapper, so the caller's callback runs via
        // ResultDispatcher.runOnMainThread rather than on the HTTP thread.
        final ResultCallback listener = new PostingCallback(this, callback);

        HashMap param = new HashMap<>();
        // The token is read from the dispatcher's cert params at call time, so those params must
        // be set before doCertAuth runs.
        param.put("byted_token", ResultDispatcher.getInstance().getCertParams().bytedToken);
        param.put("req_key", "cert_auth");
        // Both map entries end up in one JSON object carrying byted_token and req_key, and that
        // string is the request body.
        String body = new JSONObject(param).toString();

        // Build request
        CertRequestModel model = ((ApiClientFactory.Creator) null).create();
        // The model turns method, action name, API version and body into the URL and header map
        // that postJsonBody uses; the same body string goes to both.
        ApiRequestModel requestModel = model.buildRequest(
                "POST",
                "CertAuth",
                "2022-08-31",
                body
        );

        // Returns at once; the anonymous callback runs later on the HTTP client's callback thread.
        BytedCertApi.getInstance().postJsonBody(new ResultCallback() {
            @Override
            public final void onResult(ApiResponse response) {
                BytedCertLogger.info(LOG_TAG,
                        "doCertAuth finish success? " + response.success + ",logId: " + response.logId + ",cost: "
                        + (System.currentTimeMillis() - startTime));
                CertMetrics.reportFlowEnd("cert_auth", System.currentTimeMillis() - startTime,
                        response.success, response.errorCode, response.errorMsg, response.logId);
                if (response.success) {
                    try {
                        // On success the payload's result field holds JSON as text, not as an
                        // object, so it is parsed a second time; e.g. a result value of the text
                        // {"x":1} is delivered as ApiResponse(true, {"x":1}).
                        String result = response.jsonData.getString("result");
                        JSONObject resultJson = new JSONObject(result);
                        listener.onResult(new ApiResponse(true, resultJson));
                        return;
                    } catch (JSONException e) {
                        // A missing result field or text that is not valid JSON ends up here, and
                        // the caller receives JSON_ERROR instead of the raw response.
                        BytedCertLogger.error(LOG_TAG, "doCertAuth success, but occur some exception" + e.getMessage());
                        e.printStackTrace();
                        listener.onResult(new ApiResponse(ErrorCode.JSON_ERROR));
                        return;
                    }
                }
                BytedCertLogger.error(LOG_TAG, "doCertAuth fail errorCode: " + response.errorCode
                        + ",errorMsg: " + response.errorMsg);
                // Non-success responses, including network failures built in postJsonBody, are
                // passed on unchanged.
                listener.onResult(response);
            }
        }, requestModel.getUrl(), requestModel.headers, body);
    }

    /**
     * Request voice broadcast resources.
     *
     * @param callback result callback
     */
    public final void requestVoiceResources(final ResultCallback callback) {
        // Start time for the duration reported to metrics when the response arrives.
        final long startTime = System.currentTimeMillis();
        CertMetrics.reportFlowStart("cert_voice_broadcast_resources");

        // Build simple JSON body: {"req_key":"cert_voice_broadcast_resources"}
        String body;
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("req_key", "cert_voice_broadcast_resources");
            body = requestBody.toString();
        } catch (JSONException e) {
            // If the body cannot be built, the method returns without ever calling callback.
            e.printStackTrace();
            return;
        }

        // Build request
        CertRequestModel model = ((ApiClientFactory.Creator) null).create();
        ApiRequestModel requestModel = model.buildRequest(
                "POST",
                "CertVoiceBroadcastResources",
                "2022-08-31",
                body);

        // Unlike doCertAuth, the caller's callback is not wrapped, so it runs on the HTTP client's
        // callback thread.
        BytedCertApi.getInstance().postJsonBody(new ResultCallback() {
            @Override
            public final void onResult(ApiResponse response) {
                BytedCertLogger.info(LOG_TAG, "doAudioResource onRequestFinish success:" + response.data.toString());
                CertMetrics.reportFlowEnd("cert_voice_broadcast_resources",
                        System.currentTimeMillis() - startTime,
                        response.success, response.errorCode, response.errorMsg, response.logId);
                // Success and failure alike are forwarded unchanged; the payload is not parsed
                // here.
                callback.onResult(response);
            }
        }, requestModel.getUrl(), requestModel.headers, body);
    }

    // endregion

    // region HTTP Call Methods

    /**
     * Post JSON body over HTTP.
     */
    public final void postJsonBody(final ResultCallback callback,
                                   String url,
                                   Map<String, String> headers,
                                   String body) {
        // A fresh client is built for every call, so no connection pool or configuration is shared
        // between requests.
        OkHttpClient httpClient = new OkHttpClient();
        new FormBody.Builder();
        new ArrayList<>();
        new ArrayList<>();

        MediaType jsonType = MediaType.get("application/json");
        // getBytes uses the platform default charset, which on Android is UTF-8.
        byte[] jsonBody = body.getBytes();
        // The media type becomes the request's Content-Type.
        RequestBody requestBody = RequestBody.create(jsonType, jsonBody);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        // Add headers
        Iterator<String> it = headers.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            requestBuilder.addHeader(key, headers.get(key));
        }

        requestBuilder.addHeader(HEADER_USER_AGENT, UA);
        requestBuilder.post(requestBody);

        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        // enqueue runs the call on OkHttp's dispatcher threads, and exactly one of onFailure or
        // onResponse is invoked for it.
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                // Handle error
                BytedCertLogger.error(LOG_TAG, "doHttpPostByBody error: " + e.getMessage());
                // I/O failures such as timeouts or unreachable hosts become an ApiResponse with
                // the NETWORK_ERROR code and the exception message.
                ApiResponse error = new ApiResponse(ErrorCode.NETWORK_ERROR.first.intValue(), e.getMessage());
                error.success = false;  // Network failure
                callback.onResult(error);
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // Handle success
                BytedCertLogger.info(LOG_TAG, "doHttpPostByBody success code: " + response.code());
                // OkHttp reports any HTTP status here, including 4xx and 5xx; whether the result
                // counts as success is decided by the ApiResponse constructor.
                callback.onResult(new ApiResponse(response));
            }
        });
    }

    /**
     * Post form-encoded body over HTTP.
     */
    public final void postFormBody(final ResultCallback callback,
                                   String url,
                                   Map<String, String> headers,
                                   Map<String, String> bodyParams) {
        // Same flow as postJsonBody except for how the body is encoded.
        OkHttpClient httpClient = new OkHttpClient();
        new FormBody.Builder();
        new ArrayList<>();
        new ArrayList<>();

        String formBody = "";
        // Pairs are joined as key=value with & in the map's iteration order, and neither keys nor
        // values are percent-encoded here, so callers pass text that is already encoded; e.g.
        // {a=1, b=2} gives a=1&b=2, and an empty map gives an empty body.
        for (String key : bodyParams.keySet()) {
            if (!formBody.isEmpty()) {
                formBody += "&";
            }
            formBody += key;
            formBody += "=";
            formBody += bodyParams.get(key);
        }
        MediaType formType = MediaType.get("application/x-www-form-urlencoded");
        byte[] formBytes = formBody.getBytes();
        RequestBody requestBody = RequestBody.create(formType, formBytes);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        // Add headers
        Iterator<String> it = headers.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            requestBuilder.addHeader(key, headers.get(key));
        }

        requestBuilder.addHeader(HEADER_USER_AGENT, UA);
        requestBuilder.post(requestBody);

        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        // Handled as in postJsonBody: failures map to NETWORK_ERROR, and any HTTP response is
        // wrapped as it is.
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                // Handle error
                BytedCertLogger.error(LOG_TAG, "doHttpPostByBody error: " + e.getMessage());
                ApiResponse error = new ApiResponse(ErrorCode.NETWORK_ERROR.first.intValue(), e.getMessage());
                error.success = false;
                callback.onResult(error);
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // Handle success
                BytedCertLogger.info(LOG_TAG, "doHttpPostByBody success, code: " + response.code());
                callback.onResult(new ApiResponse(response));
            }
        });
    }

    // endregion
}
