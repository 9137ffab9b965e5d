/*
 * Turns a bitmap into JPEG bytes cropped to a square taken from its top-left corner, lowering the
 * quality until the bytes fit in 32768. compressToSizeLimit runs that loop and calls
 * compressSquareJpeg once per attempt, each time re-reading the untouched source bitmap, which it
 * may recycle only after the last attempt.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {

    public static byte[] compressToSizeLimit(Bitmap bitmap,boolean autoRecycle) {


        int quality = 100;
        //先压缩到正方形
        byte[] imageBtye = compressSquareJpeg(bitmap, quality);

        String message = "compressBitmap: quality=" + quality + "   size=" + imageBtye.length;

        //不断尝试降低清晰度，直到达到体积阈值
        while (imageBtye.length > 32768) {

            if (quality > 10) {
                quality -= 10;
            } else {
                quality--;
            }
            if (quality <= 0) {
                message = "compressBitmap: 失败，很无奈清晰度已经降为0，但压缩的图像依然不符合微信的要求，最后size=" + imageBtye.length;
                break;
            }
            imageBtye = compressSquareJpeg(bitmap, quality);
            message = "compressBitmap: quality=" + quality + "   size=" + imageBtye.length;
        }

        // Recycling waits until here because every attempt draws from the source bitmap again.
        if(autoRecycle) {
            bitmap.recycle();
        }

        return imageBtye;
    }


    /**
     * 将bitmap压缩成jpeg，并且裁剪成正方形
     *
     * @param origin  原位图
     * @param quality jpeg的清晰度 1-100
     * @return 数据数组
     */
    public static byte[] compressSquareJpeg(Bitmap origin, int quality) {

        int newX, newY;

        // The square side is the shorter dimension; for example, 1080x1920 gives 1080x1080 and
        // 1920x1080 gives 1080x1080.
        if (origin.getHeight() > origin.getWidth()) {
            newX = origin.getWidth();
            newY = origin.getWidth();
        } else {
            newX = origin.getHeight();
            newY = origin.getHeight();
        }

        Bitmap newSquareBitmap = Bitmap.createBitmap(newX, newY, Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(newSquareBitmap);
        while (true) {
            // Identical source and destination rects copy the top-left square pixel for pixel,
            // with no scaling.
            cv.drawBitmap(origin, new Rect(0, 0, newX, newY),
                    new Rect(0, 0, newX, newY), null);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            newSquareBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            // Only the encoded bytes leave this method, so the temporary square bitmap is freed
            // right after compressing.
            newSquareBitmap.recycle();

            byte[] squareBytes = baos.toByteArray();
            try {
                baos.close();
                return squareBytes;
            } catch (Exception e) {
                newX = origin.getHeight();
                newY = origin.getHeight();
            }
        }
    }
}
