/*
 * Plain holder of the liveness views' text, progress-ring and background settings, as public
 * fields with matching getters. Colours are ARGB ints whose top byte 0xFF makes them fully opaque.
 */
package unnamed;

/**
 * Look of the liveness views. Zero sizes mean "use the view's default".
 */
public final class UiConfig {
    public float textSize = 0f;
    public int textColor = 0xFF222222;
    public int progressBgColor = 0xFFE0E0E0;
    public int progressColor = 0xFF3377FF;
    public float strokeWidth = 0f;
    /**
     * The fields are public and unsynchronized, so set them before the views read the config.
     */
    public int bgColor = 0xFFFFFFFF;
    public float arcGap = 0f;

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getProgressBgColor() {
        return progressBgColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getBgColor() {
        return bgColor;
    }

    public float getArcGap() {
        return arcGap;
    }
}
