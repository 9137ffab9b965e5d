/*
 * Reads the app's distribution channel from its manifest meta-data through the package manager,
 * and returns a fixed default when the channel can't be found.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel, read from the manifest's UMENG_CHANNEL meta-data.
 */
public final class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "official";

    public static String getChannel() {
        // ContextHolder.init must have run before this; with a null context the next call throws
        // instead of falling back.
        Context context = ContextHolder.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            // A key that is present but empty counts as missing, so this never returns an empty
            // string.
            return channel == null || channel.isEmpty() ? DEFAULT_CHANNEL : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
