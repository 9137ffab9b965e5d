// Stand-in for Umeng common SDK (com.umeng.commonsdk.UMConfigure): analytics start-up. preInit
// (allowed before consent) and init (after it) record what they were given and for which app
// context; nothing is reported anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static Context preInitContext;
    private static Context initContext;
    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static boolean logEnabled;

    public static void preInit(Context context, String key, String channelName) {
        preInitContext = context.getApplicationContext();
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int type, String pushSecret) {
        initContext = context.getApplicationContext();
        appKey = key;
        channel = channelName;
        deviceType = type;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static Context getPreInitContext() {
        return preInitContext;
    }

    public static Context getInitContext() {
        return initContext;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static int getDeviceType() {
        return deviceType;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
