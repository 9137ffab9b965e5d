// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.utils.log.SVGALogger, kept in the player's
// package here): the player's log switch.
package com.opensource.svgaplayer;

public final class SVGALogger {
    private static boolean enabled;

    private SVGALogger() {}

    public static void setLogEnabled(boolean on) { enabled = on; }

    public static boolean isLogEnabled() { return enabled; }
}
