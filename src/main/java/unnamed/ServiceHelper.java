/*
 * Static wrapper for starting and stopping services. init must run first to store the context.
 * Each start or stop also adds or removes the service's class name in a set that isServiceRunning
 * reads, so that set reflects only calls made through this class.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts and stops the app's services with the application context and remembers which it started.
 */
public final class ServiceHelper {

    private static Context context;
    private static final Set<String> running = new HashSet<>();

    public static void init(Context ctx) {
        // Keeping the application context stops the static field from holding an Activity.
        context = ctx.getApplicationContext();
        running.clear();
    }

    public static void startService(Intent intent) {
        context.startService(intent);
        // The intent must name its component; that class name is the key isServiceRunning looks
        // up.
        running.add(intent.getComponent().getClassName());
    }

    public static void stopService(Intent intent) {
        context.stopService(intent);
        running.remove(intent.getComponent().getClassName());
    }

    public static boolean isServiceRunning(Class<?> serviceClass) {
        return running.contains(serviceClass.getName());
    }
}
