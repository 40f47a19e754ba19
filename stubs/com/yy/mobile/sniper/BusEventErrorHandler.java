// Stand-in for the host's handler of exceptions thrown by bus handlers: logs them and swallows them.
package com.yy.mobile.sniper;

import android.util.Log;

public class BusEventErrorHandler {
    public static void handleThrow(Object target, String methodName, Object event, Throwable t) {
        String owner = target == null ? "null" : target.getClass().getName();
        Log.e("BusEventErrorHandler", owner + "." + methodName + " failed on " + event, t);
    }
}
