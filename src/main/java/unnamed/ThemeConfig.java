package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Colours and icons of the liveness screen; a null back icon means the default one.
 */
public final class ThemeConfig {
    public int mainColor = 0xFFFFFFFF;
    public Drawable backIcon;

    public int getMainColor() {
        return mainColor;
    }

    public Drawable getBackIcon() {
        return backIcon;
    }
}
