package unnamed;

/**
 * What the liveness detector asks for: the digits to read and how often a failed try may repeat.
 */
public final class DetectParams {
    public final String actionCode;
    public final int retryTimes;

    public DetectParams(String actionCode, int retryTimes) {
        this.actionCode = actionCode;
        this.retryTimes = retryTimes;
    }
}
