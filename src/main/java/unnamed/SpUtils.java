/*
 * Static key-value store. Booleans, ints, longs, floats and strings go to a private preferences
 * file named by NAME; any other object goes into an in-memory map. get checks the map first, then
 * the stored preferences. put clears the key from both places before writing, so a key lives in
 * only one of them. getInstance stores the application context and init opens the file and empties
 * the map; when init has not run, sp() opens the file lazily through the library's app context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's key-value store. Booleans, numbers and strings live in SharedPreferences; any other
 * object (a bean) is kept in memory for the life of the process.
 */
public final class SpUtils {

    private static final String NAME = "app_sp";
    private static final SpUtils INSTANCE = new SpUtils();
    private static final Map<String, Object> objects = new ConcurrentHashMap<>();
    private static Context context;
    private static SharedPreferences sp;

    public static SpUtils getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        return INSTANCE;
    }

    public void init() {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Clearing drops every in-memory bean, so init belongs at startup before any bean is put.
        objects.clear();
    }

    private static SharedPreferences sp() {
        if (sp == null) {
            sp = Utils.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static <T> T get(String key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        // The map is checked first so a bean wins. getAll returns entries of any stored type, so
        // an int put as 5 comes back as Integer 5.
        Object value = objects.containsKey(key) ? objects.get(key) : sp().getAll().get(key);
        // The cast is unchecked: a wrong T fails with ClassCastException where the caller assigns
        // the result, not here.
        return value == null ? defValue : (T) value;
    }

    public static <T> T getObject(String key, T defValue) {
        return get(key, defValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Removing the key from the map first lets a primitive replace an earlier bean under the
        // same key.
        objects.remove(key);
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            // Removes any stored primitive under this key so no stale preference value remains
            // once the bean is later replaced.
            editor.remove(key);
            objects.put(key, value);
        }
        // apply writes to disk asynchronously, but the change is visible to get at once.
        editor.apply();
    }
}
