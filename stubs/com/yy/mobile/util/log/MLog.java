// Stand-in for the host's logger: prints through android.util.Log.
package com.yy.mobile.util.log;

import android.util.Log;

public class MLog {
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String fmt, Object... args) {
        Log.i(tag, String.format(fmt, args));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String fmt, Object... args) {
        Log.d(tag, String.format(fmt, args));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error(String tag, String fmt, Object... args) {
        Log.e(tag, String.format(fmt, args));
    }
}
