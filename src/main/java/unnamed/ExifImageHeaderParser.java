/*
 * Glide header parser that reads orientation from EXIF data and never identifies the image type.
 * Both getType overloads return UNKNOWN, so image type has to come from another registered parser.
 * The ByteBuffer orientation overload wraps the buffer as a stream and hands it to the InputStream
 * overload, so both read orientation the same way.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@RequiresApi(27)
public final class ExifImageHeaderParser implements ImageHeaderParser {
    @Override
    @NonNull
    public ImageType getType(@NonNull ByteBuffer byteBuffer) {
        return ImageType.UNKNOWN;
    }

    @Override
    @NonNull
    public ImageType getType(@NonNull InputStream inputStream) {
        return ImageType.UNKNOWN;
    }

    @Override
    public int getOrientation(@NonNull InputStream inputStream, @NonNull ArrayPool arrayPool) throws IOException {
        // Reads the Orientation tag, which defaults to 1 when the tag is absent.
        int attributeInt = new ExifInterface(inputStream).getAttributeInt("Orientation", 1);
        // A stored 0 becomes -1, Glide's value for unknown orientation; any other value passes
        // through, e.g. 6 stays 6.
        return attributeInt == 0 ? -1 : attributeInt;
    }

    @Override
    public int getOrientation(@NonNull ByteBuffer byteBuffer, @NonNull ArrayPool arrayPool) throws IOException {
        return getOrientation(ByteBufferUtil.toStream(byteBuffer), arrayPool);
    }
}
