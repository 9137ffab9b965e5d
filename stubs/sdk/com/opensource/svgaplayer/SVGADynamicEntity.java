// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGADynamicEntity): texts and images put
// into an animation's named layers.
package com.opensource.svgaplayer;

import android.text.TextPaint;
import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    public final Map<String, String> dynamicText = new HashMap<>();
    public final Map<String, String> dynamicImageUrl = new HashMap<>();

    public void setDynamicText(String text, TextPaint textPaint, String forKey) { dynamicText.put(forKey, text); }

    public void setDynamicImage(String url, String forKey) { dynamicImageUrl.put(forKey, url); }
}
