/*
 * Handles the source-photo verification response. It logs the response and reports the
 * cert_src_verify flow end. It then decrypts the two returned images inside jsonData in place.
 * Finally it maps the outcome to a response for the wrapped callback. Decryption happens before
 * the success check, so failure responses that carry images also carry them decrypted, and any
 * JSONException along the way becomes JSON_ERROR.
 */
package unnamed;

import com.bytedance.labcv.bytedcertsdk.cvlibrary.MessageEncryptionTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CertSrcVerify callback with metrics tracking and decryption of the returned images.
 */
public final class CertSrcVerifyCallback implements ResultCallback {
    public final long startTime;
    public final ResultCallback delegate;

    public CertSrcVerifyCallback(BytedCertApi api, long startTime, ResultCallback delegate) {
        this.startTime = startTime;
        this.delegate = delegate;
    }

    @Override
    public final void onResult(ApiResponse response) {
        BytedCertLogger.info("BytedCert", "doCertSrcVerify finish success? " + response.success
                + ",logId: " + response.logId + ",cost: " + (System.currentTimeMillis() - startTime));

        CertMetrics.reportFlowEnd("cert_src_verify",
                System.currentTimeMillis() - startTime,
                response.success, response.errorCode, response.errorMsg,
                response.logId);

        JSONObject jsonData = response.jsonData;
        if (jsonData != null) {
            try {
                // Decrypt images.image_best and images.image_env
                if (!jsonData.isNull("images")) {
                    JSONObject imagesJson = jsonData.getJSONObject("images");

                    // A missing image key yields an empty string, which is still passed to the
                    // decryptor.
                    String bestEncrypted = imagesJson.optString("image_best", "");
                    String envEncrypted = imagesJson.optString("image_env", "");

                    imagesJson.put("image_best",
                            MessageEncryptionTool.native_AES_256_CBC_Decrypt(bestEncrypted));
                    imagesJson.put("image_env",
                            MessageEncryptionTool.native_AES_256_CBC_Decrypt(envEncrypted));

                    // imagesJson is the same object already stored inside jsonData, so these puts
                    // only restate the in-place update.
                    jsonData.put("images", imagesJson);
                    response.jsonData = jsonData;
                }

                // Check success and result
                if (response.success) {
                    // getBoolean throws if result is absent or not a boolean, which lands in the
                    // JSONException branch below.
                    boolean result = jsonData.getBoolean("result");
                    if (result) {
                        ApiResponse successResponse = new ApiResponse(result, response.jsonData);
                        delegate.onResult(successResponse);
                        return;
                    } else if (response.errorCode == 10000) {
                        ApiResponse failResponse = new ApiResponse(ErrorCode.VERIFY_FAILED);
                        failResponse.jsonData = response.jsonData;
                        delegate.onResult(failResponse);
                        return;
                    }
                }

                BytedCertLogger.error("BytedCert", "doCertSrcVerify fail "
                        + "logId:" + response.logId
                        + "errorCode:" + response.errorCode
                        + "errorMsg:" + response.errorMsg);
                // Reached for non-success responses and for a false result without that error
                // code.
                delegate.onResult(response);

            } catch (JSONException e) {
                BytedCertLogger.error("BytedCert", "doCertSrcVerify occur JSONException " + e.getMessage());
                e.printStackTrace();
                delegate.onResult(new ApiResponse(ErrorCode.JSON_ERROR));
            }
        } else {
            // With no payload nothing is decrypted, and the response goes through untouched.
            BytedCertLogger.error("BytedCert", "doCertSrcVerify finish ,fail response.jsonData == null");
            delegate.onResult(response);
        }
    }
}
