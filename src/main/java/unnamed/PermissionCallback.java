package unnamed;

/**
 * Outcome of a runtime permission request.
 */
public interface PermissionCallback {
    void onAllow();

    void deny();
}
