package unnamed;

/**
 * Per-user parameters of a certification: the token the server issued for it and the account.
 */
public final class CertParams {
    public String bytedToken = "";
    public String accountId = "";
}
