package com.pelviza.live.lib.tools;

import android.app.Application;

/**
 * Base Application of the app's lib layer. CustomApplication extends it and does its own start-up
 * in onCreate.
 */
public class FJApplication extends Application {
}
