/*
 * Reports the end of the verify-data-upload flow and then forwards the response unchanged to the
 * wrapped callback; the api argument is not kept. The report carries the time since the given
 * start, the success flag, the error details and the log id.
 */
package unnamed;

/**
 * Verify data upload callback with metrics tracking.
 */
public final class VerifyDataUploadCallback implements ResultCallback {
    public final long startTime;
    public final ResultCallback delegate;

    public VerifyDataUploadCallback(BytedCertApi api, long startTime, ResultCallback delegate) {
        this.startTime = startTime;
        this.delegate = delegate;
    }

    @Override
    public final void onResult(ApiResponse response) {
        // startTime must come from System.currentTimeMillis for this difference to be a duration
        // in milliseconds.
        CertMetrics.reportFlowEnd("cert_verify_data_upload",
                System.currentTimeMillis() - startTime,
                response.success,
                response.errorCode,
                response.errorMsg,
                response.logId);
        delegate.onResult(response);
    }
}
