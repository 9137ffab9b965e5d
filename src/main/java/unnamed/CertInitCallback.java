/*
 * Wraps a caller's callback for the init request: on a response it logs, reports the cert_init
 * flow end with the time since the given start, then passes a result to the wrapped callback; the
 * api argument is not kept.
 */
package unnamed;

/**
 * CertInit callback with metrics tracking.
 */
public final class CertInitCallback implements ResultCallback {
    public final long startTime;
    public final ResultCallback delegate;

    public CertInitCallback(BytedCertApi api, long startTime, ResultCallback delegate) {
        this.startTime = startTime;
        this.delegate = delegate;
    }

    @Override
    public final void onResult(ApiResponse response) {
        BytedCertLogger.info("BytedCert", "doBytedCertInit onRequestFinish success:" + response.success);
        CertMetrics.reportFlowEnd("cert_init",
                System.currentTimeMillis() - startTime,
                response.success,
                response.errorCode,
                response.errorMsg,
                response.logId);

        // On success a new ApiResponse is built from only the success flag and jsonData; failures
        // are forwarded as received.
        if (response.success) {
            delegate.onResult(new ApiResponse(true, response.jsonData));
        } else {
            delegate.onResult(response);
        }
    }
}
