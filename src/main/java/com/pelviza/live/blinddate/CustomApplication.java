/*
 * Application subclass that sets process-wide defaults and starts third-party SDKs when the
 * process starts. The static block sets refresh-layout defaults at class load. onCreate then
 * stores the main-thread Handler and the singleton instance, initializes shared preferences and
 * calls the init methods in a fixed order. Most SDK setup (IM, X5, crash reporting, analytics,
 * seat plugin) is gated on the 'key_agree_user_protocol' preference, and initSdksAfterAgreement
 * repeats those calls once consent is given. Foreground and background callbacks update a flag
 * that isInBackground reports.
 */
package com.pelviza.live.blinddate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDex;

import com.pelviza.live.blinddate.tools.im.CustomImInviteMessage;
import com.pelviza.live.blinddate.tools.im.CustomImSendGiftMessage;
import com.pelviza.live.lib.tools.FJApplication;
import com.njtonggong.ruhuo.live.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiProvider;
import unnamed.ChannelUtils;
import unnamed.CustomExtensionModule;
import unnamed.DeviceUtils;
import unnamed.ForegroundListener;
import unnamed.FragmentSupport;
import unnamed.GiftMessageTemplate;
import unnamed.InviteMessageTemplate;
import unnamed.LifecycleMonitor;
import unnamed.LogUtils;
import unnamed.RoomDialogManager;
import unnamed.SdkBootstrap;
import unnamed.ServiceHelper;
import unnamed.SpUtils;
import unnamed.ThreadPoolManager;
import unnamed.AppHelper;
import unnamed.ActivityTracker;
import unnamed.SeatManager;

public class CustomApplication extends FJApplication implements ForegroundListener {


    //设置全局默认配置
    static {
        // Static initializer: runs once when this class is loaded, so these defaults apply to
        // refresh layouts created afterwards, each starting with drag rate 0.6, footer height 50
        // and over-scroll drag and bounce turned off.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            layout.setDragRate(0.6f);
            layout.setFooterHeight(50);
            layout.setEnableOverScrollDrag(false);
            layout.setEnableOverScrollBounce(false);
        });
        //全局设置默认的 Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            return new MaterialHeader(context);
        });
        //全局设置默认的 Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new ClassicsFooter(context));

    }

    private static final String TAG = "CustomApplication";

    /**
     * 主线程handler
     */
    public static Handler mainHandler;

    /**
     * 全局Application实例
     */
    public static CustomApplication instance;

    /**
     * Returns null until onCreate has created the Handler on the main Looper; work posted to it
     * runs on the UI thread.
     */
    public static Handler getMainHandler(){
        return mainHandler;
    }

    public static CustomApplication getInstance() {
        return instance;
    }

    /**
     * Dereferences instance, so it can only be called after onCreate has assigned it; earlier
     * calls throw NullPointerException.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Starts false and is written only by onForeground and onBackground; isInBackground reads it.
     */
    public boolean isBackground = false;

    // 标记是否已初始化SDK
    public boolean sdkInitialized = false;

    @Override
    public void onBackground() {
        isBackground = true;
        LogUtils.d(TAG, "切换到后台");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context exists; installing MultiDex here, before onCreate,
        // lets classes from secondary dex files load during the init calls in onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onForeground() {
        isBackground = false;
        LogUtils.d(TAG, "切换到前台");
    }

    /**
     * 异步初始化SDK
     */
    public final void initAsyncSdks() {
        // Runs SdkBootstrap on a pool thread so onCreate does not wait for it; any Exception is
        // caught and printed, so a failing SDK does not propagate out of the task.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = getApplicationContext();
                    SdkBootstrap.getInstance().init(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 初始化crash
     */
    public final void initCrashReport() {
        // Crash reporting starts only once the agreement flag is stored as true; the debug-mode
        // flag from ApiProvider is passed as Bugly's debug switch, and the strategy tags reports
        // with this device's ID.
        if (SpUtils.getBoolean("key_agree_user_protocol", false)) {
            Context context = getApplicationContext();

            // 初始化Bugly
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // 设置Bugly崩溃上报的设备唯一标识
            strategy.setDeviceID(DeviceUtils.getDeviceId());
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", ApiProvider.getInstance().isDebugMode(), strategy);
        }
    }

    /**
     * 友盟预初始化
     */
    public final void initUmengPreInit() {
        String channel = ChannelUtils.getChannel();
        // preInit runs without checking consent; the full init follows in initUmeng, which checks
        // the flag itself, so without consent only this pre-initialization happens.
        UMConfigure.preInit(this, getString(R.string.umeng_appkey), channel);
        initUmeng();
    }

    /**
     * 融云SDK初始化
     */
    public final void initRongIM() {
        if (SpUtils.getBoolean("key_agree_user_protocol", false)) {
            LogUtils.i(TAG, "融云初始化");
            // The SDK is initialized before the extension-module swap and the registrations below;
            // both custom message classes are registered as types and each gets a display
            // template.
            RongIM.init(this, ApiProvider.getInstance().getImAppKey());
            replaceExtensionModule();
            //融云添加自定消息类型
            RongIM.registerMessageType(CustomImInviteMessage.class);
            RongIM.registerMessageType(CustomImSendGiftMessage.class);
            RongIM.registerMessageTemplate(new GiftMessageTemplate());
            RongIM.registerMessageTemplate(new InviteMessageTemplate());
            RoomDialogManager.init();
        }
    }

    /**
     * IM相关初始化
     */
    public final void initIm() {
        //初始融云
        initRongIM();
    }

    /**
     * 第三方插件初始化
     */
    public final void initThirdPartyPlugin() {
        if (SpUtils.getBoolean("key_agree_user_protocol", false)) {
            SeatManager.instance.init(this);
        }
    }

    /**
     * 腾讯X5内核初始化
     */
    public final void initX5() {
        if (SpUtils.getBoolean("key_agree_user_protocol", false)) {
            LogUtils.i(TAG, "腾讯X5初始化");
            //禁止软件获取AndroidId
            QbSdk.canGetAndroidId(false);
            QbSdk.canGetDeviceId(false);
            QbSdk.canGetSubscriberId(false);
            // The user ID bundle reports fixed 'unknown' model and serial values instead of device
            // data.
            Bundle bundle = new Bundle();
            bundle.putString("model","unknown");
            bundle.putString("serial","unknown");
            QbSdk.setUserID(this,bundle);
            // Both boolean settings are put in place before initX5Environment is called, so they
            // apply when the environment starts.
            HashMap map = new HashMap();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                    // arg0 tells whether the X5 view initialized; it is only logged, and
                    // onCoreInitFinished does nothing.
                    LogUtils.i("Application", "x5 初始化 " + arg0);
                }

                @Override
                public void onCoreInitFinished() {

                }
            };
            // x5内核初始化接口
            QbSdk.initX5Environment(getApplicationContext(), cb);
            LogUtils.i(TAG, "x5版本:" + QbSdk.getTbsSdkVersion());
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Handler and instance are assigned first, so code run by the init calls below can reach
        // them through the static getters.
        mainHandler = new Handler(Looper.getMainLooper());
        sdkInitialized = false;
        instance = this;
        AppHelper.init(this);
        FragmentSupport.FragmentSupportInstaller fragmentSupportInstaller = FragmentSupport.FragmentSupportInstaller;
        fragmentSupportInstaller.register(this);
        fragmentSupportInstaller.markReady();
        // Preferences are initialized before the init methods, several of which read the consent
        // flag through SpUtils.getBoolean.
        SpUtils.getInstance(this).init();

        // Like X5, crash reporting and the seat plugin, IM setup does nothing here until consent
        // is stored.
        initIm();

        ServiceHelper.init(this);
        initAsyncSdks();
        initX5();
        initUmengPreInit();
        ActivityTracker.getInstance().register(this);
        initCrashReport();

        initThirdPartyPlugin();

        initHook();
        LifecycleMonitor monitor = LifecycleMonitor.getInstance();
        monitor.register(this);
        monitor.init(this,this);
    }
    /**
     * 同意隐私协议后初始化SDK
     */
    public void initSdksAfterAgreement() {
        // onCreate resets sdkInitialized to false, so this body runs at most once per process.
        // Consent must be stored as true before this is called: each init re-checks the flag, yet
        // sdkInitialized is set regardless, so a call without consent blocks later runs.
        if (!sdkInitialized) {
            LogUtils.i(TAG, "同意隐私协议,初始化 SDK");
            initRongIM();
            initUmeng();
            initHook();
            initX5();//初始化腾讯X5WebView
            initThirdPartyPlugin();
            initCrashReport();
            sdkInitialized = true;
        }
    }

    /**
     * 初始化友盟统计
     */
    public final void initUmeng() {
        if (SpUtils.getBoolean("key_agree_user_protocol", false)) {
            LogUtils.i(TAG, "友盟统计初始化");
            String channel = ChannelUtils.getChannel();
            // Uses the same app key and channel as preInit; pages are collected automatically
            // under the normal scenario type.
            int deviceType = 1;
            String appSecret = "";
            UMConfigure.init(this, getString(R.string.umeng_appkey), channel, deviceType, appSecret);
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            //依据当前处于调试模式或者非调试模式，控制日志的输出。
            UMConfigure.setLogEnabled(ApiProvider.getInstance().isDebugMode());
        }
    }

    /**
     * 是否在后台
     */
    public boolean isInBackground() {
        return isBackground;
    }

    /**
     * 替换融云默认的扩展模块
     */
    public final void replaceExtensionModule() {
        // Finds the first DefaultExtensionModule and swaps it for CustomExtensionModule. If the
        // list is null or holds no default module, nothing is registered, so the custom module is
        // only ever added as a replacement. initRongIM calls this right after RongIM.init.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
            }

        }
    }

    public final void initHook() {
    }
}
