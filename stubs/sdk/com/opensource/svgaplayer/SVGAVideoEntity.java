// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGAVideoEntity): a parsed animation. The
// stand-in parser keeps the source and its size only; it is not decoded or drawn.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public final String cacheKey;
    public final int byteCount;
    public int frames = 1;

    public SVGAVideoEntity(String cacheKey, int byteCount) {
        this.cacheKey = cacheKey;
        this.byteCount = byteCount;
    }
}
