/*
 * Pairs each certification failure code with the Chinese message shown for it. Callers read first
 * for the code and second for the text.
 */
package unnamed;

import android.util.Pair;

/**
 * Failure codes of the certification flow, each with its message. -1006 is taken by the liveness
 * screen for "user quit after a failure".
 */
public final class ErrorCode {
    /**
     * The codes count down from -1001, and no two of these constants share a value.
     */
    public static final Pair<Integer, String> NETWORK_ERROR = new Pair<>(-1001, "网络错误");
    public static final Pair<Integer, String> JSON_ERROR = new Pair<>(-1002, "数据解析错误");
    public static final Pair<Integer, String> USER_CANCEL = new Pair<>(-1003, "用户取消");
    public static final Pair<Integer, String> CAMERA_PERMISSION_DENIED = new Pair<>(-1004, "相机权限被拒绝");
    public static final Pair<Integer, String> NO_CAMERA = new Pair<>(-1005, "设备没有相机");
    public static final Pair<Integer, String> MULTI_WINDOW = new Pair<>(-1007, "不支持分屏模式");
    public static final Pair<Integer, String> SURFACE_NOT_READY = new Pair<>(-1008, "预览界面未就绪");
    public static final Pair<Integer, String> MODEL_INIT_FAILED = new Pair<>(-1009, "模型加载失败");
    public static final Pair<Integer, String> ALGORITHM_ERROR = new Pair<>(-1010, "算法错误");
    public static final Pair<Integer, String> DETECT_START_FAILED = new Pair<>(-1011, "检测启动失败");
    public static final Pair<Integer, String> EMPTY_LIVE_DATA = new Pair<>(-1012, "活体数据为空");
    public static final Pair<Integer, String> VERIFY_FAILED = new Pair<>(-1013, "比对未通过");

    /**
     * Private, because only the static pairs are meant to be used; the fields of android.util.Pair
     * are final, so each code and message is fixed once the class loads.
     */
    private ErrorCode() {
    }
}
