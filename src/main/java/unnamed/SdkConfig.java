package unnamed;

/**
 * Settings of the certification SDK. host is where the certification requests go; runs and tests
 * point it at their local server.
 */
public final class SdkConfig {
    public static String appKey = "";
    public static String host = "https://cert.example.invalid/";

    private SdkConfig() {
    }
}
