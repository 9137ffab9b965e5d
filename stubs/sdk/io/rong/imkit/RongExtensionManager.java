// Stand-in for RongCloud IM kit (io.rong.imkit.RongExtensionManager): the registered extension
// modules. init (from RongIM.init) registers the DefaultExtensionModule when a new app starts.
package io.rong.imkit;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IExtensionModule> modules = new CopyOnWriteArrayList<>();
    private Context context;
    private String appKey;

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    void init(Context ctx, String key) {
        Context app = ctx.getApplicationContext();
        if (context != app) {
            modules.clear();
            context = app;
            appKey = key;
            registerExtensionModule(new DefaultExtensionModule());
        }
        appKey = key;
    }

    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (!modules.contains(module)) {
            modules.add(module);
            module.onInit(appKey);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }
}
