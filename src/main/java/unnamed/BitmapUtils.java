package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap scaling.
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

    private BitmapUtils() {
    }
}
