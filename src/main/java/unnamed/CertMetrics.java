/*
 * Builds JSON parameter objects for verification, flow and liveness events and hands each to
 * sendEvent. sendEvent adds shared fields, including a timestamp and the account id from
 * ResultDispatcher's cert params, then passes the object to EventReporter.report. Flow events are
 * named by wrapping a caller-given name with the "client_" prefix and a "_start" or "_end" suffix.
 * Boolean flags and most numeric codes are sent as strings.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertMetrics {

    /**
     * Prepended to flow event names, so reportFlowStart("face") sends "client_face_start".
     */
    private static final String SUB_EVENT_PREFIX = "client_";

    private static final String PARAMS_KEY_FLOW_FAIL_REASON = "fail_reason";
    private static final String PARAMS_KEY_FLOW_COST_TIME = "cost_time";
    private static final String PARAMS_KEY_FLOW_IS_FINISH = "is_finish";
    private static final String PARAMS_KEY_FLOW_ERROR_CODE = "error_code";

    private static final String PARAMS_KEY_AUTH_VERIFY_RESULT = "auth_verify_result";
    private static final String PARAMS_KEY_AUTH_VERIFY_FAIL_CODE = "auth_verify_fail_code";
    private static final String PARAMS_KEY_AUTH_VERIFY_FAIL_MSG = "auth_verify_fail_msg";

    private static final String PARAMS_KEY_LIVE_ACTION_INFO = "action_info";
    private static final String PARAMS_KEY_LIVE_PROMPT_INFO = "prompt_info";

    private static final String LOG_KEY_LOG_ID = "log_id";

    /**
     * Boolean flags are sent as the strings "1" and "0", not as JSON booleans.
     */
    private static final String LOG_VALUE_YES = "1";
    private static final String LOG_VALUE_NO = "0";

    private static final String VALUE_SDK_TYPE = "sdk";

    private static final String PARAMS_KEY_FLOW_LIVE_FAIL_CODE = "live_fail_code";
    private static final String PARAMS_KEY_FLOW_LIVE_FAIL_MESSAGE = "live_fail_msg";

    private static final String PARAMS_KEY_REF_SOURCE = "ref_source";
    private static final String PARAMS_KEY_VERIFY_TYPE = "verify_type";
    private static final String PARAMS_KEY_TEXT_SPEECH_SWITCH = "text_speech_switch";

    public static void reportAuthVerifyStart(String verifyType, boolean isRefOn, boolean isTxtSpeechSwitch) {
        try {
            JSONObject params = new JSONObject();
            params.put(PARAMS_KEY_VERIFY_TYPE, verifyType);
            params.put(PARAMS_KEY_TEXT_SPEECH_SWITCH, isTxtSpeechSwitch ? LOG_VALUE_YES : LOG_VALUE_NO);
            params.put(PARAMS_KEY_REF_SOURCE, isRefOn ? LOG_VALUE_YES : LOG_VALUE_NO);
            // sendEvent is inside the try, so a failed put skips the event entirely.
            sendEvent("client_auth_verify_start", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportAuthVerifyEnd(boolean isAuthOn, int errorCode, String errorMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put(PARAMS_KEY_AUTH_VERIFY_FAIL_MSG, errorMsg);
            params.put(PARAMS_KEY_AUTH_VERIFY_FAIL_CODE, String.valueOf(errorCode));
            params.put(PARAMS_KEY_AUTH_VERIFY_RESULT, isAuthOn ? LOG_VALUE_YES : LOG_VALUE_NO);
            sendEvent("client_auth_verify_end", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportFlowStart(String eventName) {
        // Sends only the shared fields that sendEvent adds.
        sendEvent(SUB_EVENT_PREFIX + eventName + "_start", new JSONObject());
    }

    public static void reportEvent(String event) {
        sendEvent(event, new JSONObject());
    }

    /**
     * costTime must be non-null, because its toString call throws a NullPointerException, which
     * the JSONException catch does not handle.
     */
    public static void reportFlowEnd(String eventName, Long costTime, boolean isFinished, int errorCode, String failReason, String logId) {
        String event = SUB_EVENT_PREFIX + eventName + "_end";
        JSONObject params = new JSONObject();
        try {
            params.put(PARAMS_KEY_FLOW_IS_FINISH, isFinished ? LOG_VALUE_YES : LOG_VALUE_NO);
            params.put(PARAMS_KEY_FLOW_ERROR_CODE, String.valueOf(errorCode));
            params.put(PARAMS_KEY_FLOW_FAIL_REASON, failReason);
            params.put(PARAMS_KEY_FLOW_COST_TIME, costTime.toString());
            params.put(LOG_KEY_LOG_ID, logId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(event, params);
    }

    /**
     * 活体结果弹窗显示上报。
     *
     * @param failMsg  失败描述
     * @param failCode 失败码
     */
    public static void reportLiveResultDialogShow(String failMsg, int failCode) {

        JSONObject params = new JSONObject();
        try {
            // The fail code goes in as an int, while the other methods store codes as strings via
            // String.valueOf.
            params.put(PARAMS_KEY_FLOW_LIVE_FAIL_CODE, failCode);
            params.put(PARAMS_KEY_FLOW_LIVE_FAIL_MESSAGE, failMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("client_live_result_dialog_show", params);
    }

    /**
     * 活体提示页显示。
     */
    public static void reportLivePromptShow(String actionInfo, String promptInfo) {
        try {
            JSONObject params = new JSONObject();
            params.put(PARAMS_KEY_LIVE_ACTION_INFO, actionInfo);
            params.put(PARAMS_KEY_LIVE_PROMPT_INFO, promptInfo);
            sendEvent("client_live_prompt_show", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendEvent(String eventName, JSONObject other) {
        // When params are given, the caller's object itself gains the shared fields, and any of
        // its keys with the same names are overwritten.
        if (other == null) { other = new JSONObject(); }
        try {
            other.put("params_for_special", "uc_login");
            // The timestamp is taken at send time, in epoch milliseconds.
            other.put("uc_verify_action_time", System.currentTimeMillis());
            other.put("sdk_version", "1.6.2");
            // The account id is read from ResultDispatcher's cert params on every call.
            other.put("account_id", ResultDispatcher.getInstance().getCertParams().accountId);
            //用于标识SDK类型
            other.put("sdk_type",VALUE_SDK_TYPE);
            EventReporter.report(eventName, other);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportEventWithParams(String eventName, Map<String, String> paramsMap) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> stringStringEntry : paramsMap.entrySet()) {
                // TextUtils.isEmpty also treats null as empty, so null or empty keys and values
                // are dropped rather than sent.
                if (TextUtils.isEmpty(stringStringEntry.getKey()) || TextUtils.isEmpty(stringStringEntry.getValue())) {
                    continue;
                }
                jsonObject.put(stringStringEntry.getKey(), stringStringEntry.getValue());
            }

            sendEvent(eventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
