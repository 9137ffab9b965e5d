package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Bitmap scaling, downloading and saving to the album.
 */
public final class BitmapUtils {

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleToHeight(int height, Bitmap bitmap) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * (height / (float) bitmap.getHeight())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scaleX));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scaleY));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Loads the picture at url; one of the two callbacks hears the result on the main thread. */
    public static void download(String url, Function1<Bitmap, Unit> onSuccess, Function1<Throwable, Unit> onError) {
        ImageLoader.loadBitmap(Utils.getApp(), url, new ImageLoader.Callback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                onSuccess.invoke(result);
            }

            @Override
            public void onError(Throwable e) {
                onError.invoke(e);
            }
        });
    }

    /**
     * Saves the bitmap as a PNG named fileName in the album (relativePath under the shared storage,
     * the Pictures folder when null); the saved picture's Uri, or null when it could not be written.
     */
    public static Uri saveToAlbum(Bitmap bitmap, Context context, String fileName, String relativePath, int quality) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath == null ? Environment.DIRECTORY_PICTURES : relativePath);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null && bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)) {
                return uri;
            }
        } catch (IOException e) {
            // falls through: the half-written entry is removed
        }
        resolver.delete(uri, null, null);
        return null;
    }

    private BitmapUtils() {
    }
}
