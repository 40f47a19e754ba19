// Stand-in for the athena SDK's toast helper: shows an android.widget.Toast with BasicConfig's app context.
package tv.athena.util.toast;

import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;

public class ToastUtil {
    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int duration) {
        Toast.makeText(BasicConfig.getInstance().getAppContext(), msg, duration).show();
    }
}
