package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: app-private paths, asset copies, temp files.
 */
public final class FileUtils {

    /** Absolute path of relativePath inside the app's files directory. */
    public static String getFilePath(Context context, String relativePath) {
        return new File(context.getFilesDir(), relativePath).getAbsolutePath();
    }

    /** Copies the asset at relativePath to the same path in the files directory, once. */
    public static boolean copyAsset(Context context, String relativePath) {
        File target = new File(getFilePath(context, relativePath));
        if (target.exists()) {
            return true;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(relativePath);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Writes data to name in the temp directory; returns its path, or "" when it fails. */
    public static String saveTempFile(byte[] data, String name) {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    /** The file's extension without the dot ("jpg"), "" when it has none. */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The last path segment of a path or url ("a.png" of "https://x/y/a.png?v=1"). */
    public static String getFileName(String path) {
        String name = path.split("[?#]")[0];
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /** The file's content as Base64 (the upload api's form). */
    public static String encodeFile(File file) {
        return Base64Utils.encodeFile(file.getAbsolutePath());
    }

    private FileUtils() {
    }
}
