/*
 * Glide resource that wraps a GifDrawable, takes its byte size from the drawable, and on recycle
 * stops playback before releasing the drawable.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends DrawableResource<GifDrawable> implements Initializable {
    public GifDrawableResource(GifDrawable gifDrawable) {
        super(gifDrawable);
    }

    @Override
    public void initialize() {
        // Prepares the first frame's bitmap for drawing before the resource is first shown.
        this.drawable.getFirstFrame().prepareToDraw();
    }

    @Override
    @NonNull
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        return this.drawable.getSize();
    }

    @Override
    public void recycle() {
        // Animation is stopped before the drawable's resources are released.
        this.drawable.stop();
        this.drawable.recycle();
    }
}
