package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * SDK set-up that needs no user consent and runs off the main thread (CustomApplication.initAsyncSdks):
 * Glide's engine and caches are built here rather than on the first image load.
 */
public final class SdkBootstrap {

    private static final SdkBootstrap INSTANCE = new SdkBootstrap();

    public static SdkBootstrap getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Glide.get(context);
    }
}
