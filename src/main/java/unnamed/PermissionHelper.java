/*
 * Keeps a static map from request code to callback. requestPermissions answers at once when
 * everything is already granted. Otherwise it stores the callback under a fresh code and asks the
 * system. handleResult takes that callback out and calls exactly one of onAllow or deny. Codes the
 * map does not hold, including ones already answered, are ignored.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions: a granted request answers at once, otherwise the answer comes through
 * handleResult from the activity's onRequestPermissionsResult.
 */
public final class PermissionHelper {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final SparseArray<PermissionCallback> PENDING = new SparseArray<>();
    /**
     * Each pending request takes the next code, so overlapping requests keep separate callbacks.
     */
    private static int nextRequestCode = 0x4300;

    /** Whether all permissions are granted; null means the camera. */
    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions == null ? CAMERA : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the camera. */
    public static void request(Activity activity, PermissionCallback callback) {
        requestPermissions(activity, CAMERA, callback);
    }

    public static synchronized void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (hasPermission(activity, permissions)) {
            callback.onAllow();
            return;
        }
        int requestCode = nextRequestCode++;
        PENDING.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static synchronized void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = PENDING.get(requestCode);
        if (callback == null) {
            return;
        }
        // The callback is removed before it is called, so a second result for the same code does
        // nothing.
        PENDING.remove(requestCode);
        // An empty result array, as after an interrupted request, counts as denied. Otherwise
        // every entry must be granted, so [GRANTED, DENIED] leads to deny.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onAllow();
        } else {
            callback.deny();
        }
    }

    /** Drops the callbacks of requests still waiting for an answer. */
    public static synchronized void clearCache() {
        PENDING.clear();
    }

    private PermissionHelper() {
    }
}
