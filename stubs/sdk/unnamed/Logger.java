// Stand-in for the logging interface of the SDK that NoOpLogger was written for (not served):
// the four levels NoOpLogger implements.
package unnamed;

public interface Logger {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);
}
