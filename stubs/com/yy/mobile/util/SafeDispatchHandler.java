// Stand-in for the host's safe Handler: a Handler that catches and logs exceptions thrown while dispatching messages.
package com.yy.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class SafeDispatchHandler extends Handler {
    public SafeDispatchHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Throwable t) {
            Log.e("SafeDispatchHandler", "dispatchMessage error", t);
        }
    }
}
