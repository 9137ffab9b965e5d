package unnamed;

/**
 * Gives the request builder of the certification API.
 */
public final class ApiClientFactory {

    public static final class Creator {
        private static final CertRequestModel MODEL = new CertRequestModel();

        public static CertRequestModel create() {
            return MODEL;
        }
    }
}
