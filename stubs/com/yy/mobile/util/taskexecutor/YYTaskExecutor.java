// Stand-in for the host's task executor: runs work on the main thread.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

public class YYTaskExecutor {
    public static void postToMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
