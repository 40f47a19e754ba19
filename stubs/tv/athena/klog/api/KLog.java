// Stand-in for the athena SDK's logger: prints to android.util.Log.
package tv.athena.klog.api;

import android.util.Log;

public class KLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
