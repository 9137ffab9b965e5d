// Stand-in for the UC WebView SDK's core set-up tasks (not served): the task chain that
// SecureCoreLoadTask extends and starts. There is no UC core here: the settings are empty, no core
// file is found on storage, and a core load task reports a SetupException to its "exception" callback.
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class ChainedTask<P, C> {
    protected P parent;

    public void setParent(P parent) {
        this.parent = parent;
    }
}

abstract class SetupTask extends ChainedTask<SetupTask, SetupTask> implements Runnable {
    protected Context setupContext;
    protected Map<String, Object> options = new HashMap<>();
    protected final Map<String, TaskCallback> callbacks = new HashMap<>();

    public Context getContext() {
        return setupContext;
    }

    public void setContext(Context context) {
        setupContext = context;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = new HashMap<>(options);
    }

    public SetupTask setOption(String key, Object value) {
        options.put(key, value);
        return this;
    }

    public SetupTask onEvent(String event, TaskCallback callback) {
        callbacks.put(event, callback);
        return this;
    }

    /** Hands this task's callbacks on to the task that runs next. */
    protected void prepareNext() {
        if (parent != null) parent.callbacks.putAll(callbacks);
    }

    protected void fire(String event, Object value) {
        TaskCallback callback = callbacks.get(event);
        if (callback != null) callback.onEvent(this, value);
    }

    public void start() {
        run();
    }
}

abstract class CoreSetupTask extends SetupTask {
}

/** Loads the UC core from the "ucmZipFile" option: there is no engine to load it into. */
class CoreLoadTask extends SetupTask {
    @Override
    public void run() {
        fire("exception", new SetupException(3036, "uc core can't be loaded here: " + options.get("ucmZipFile")));
    }
}

class SetupException extends RuntimeException {
    final int code;

    SetupException(int code, String message) {
        super(message);
        this.code = code;
    }
}

class TaskCallback {
    final SetupTask task;

    TaskCallback(SetupTask task) {
        this.task = task;
    }

    void onEvent(SetupTask from, Object value) {
        SdkLog.debug("setup", getClass().getSimpleName() + " of " + task.getClass().getSimpleName() + ": " + value);
    }
}

class SuccessCallback extends TaskCallback {
    SuccessCallback(SetupTask task) {
        super(task);
    }
}

class ExceptionCallback extends TaskCallback {
    ExceptionCallback(SetupTask task) {
        super(task);
    }
}

class SetupCallback extends TaskCallback {
    SetupCallback(SetupTask task) {
        super(task);
    }
}

class SwitchCallback extends TaskCallback {
    SwitchCallback(SetupTask task) {
        super(task);
    }
}

/** The SDK's settings: none are given here. */
final class GlobalSettings {
    static final Map<String, Object> values = new HashMap<>();

    static Object get(String key) {
        return values.get(key);
    }

    static String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }
}

final class CorePaths {
    /** The decompressed core on external storage, or null while there is none. */
    static String getSdCoreDecFilePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        File file = dir == null ? null : new File(dir, "ucmsdk/core.zip");
        return file != null && file.exists() ? file.getPath() : null;
    }
}

final class StartupStats {
    static final StartupStats instance = new StartupStats();
    final List<String> marks = new ArrayList<>();

    void mark(String name) {
        marks.add(name);
    }
}

final class StatLogger {
    static void log(String message, long stat, String tag) {
        Log.d(tag, message + stat);
    }
}

final class SdkLog {
    static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
