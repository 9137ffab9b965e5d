/*
 * Reads device facts: screen height in pixels from the context's display metrics, the platform
 * ANDROID_ID, and a device id that falls back to a UUID kept through SpUtils when ANDROID_ID is
 * null or empty.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device relative utilities.
 */
public final class DeviceUtils {

    /**
     * 获取当前屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        return screenHeight;
    }

    @SuppressLint({"HardwareIds"})
    public static String getAndroidId() {
        return Settings.Secure.getString(ContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device's id for crash reports: ANDROID_ID, or else a random id kept in SpUtils.
     */
    public static String getDeviceId() {
        String id = getAndroidId();
        if (id == null || id.isEmpty()) {
            // Only a null stored value leads to a new random UUID, which is then saved, so later
            // calls on the same device read back that same id.
            id = SpUtils.get("key_device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                SpUtils.put("key_device_id", id);
            }
        }
        return id;
    }
}
