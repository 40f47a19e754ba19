// Stand-in for the host's Base64 helper, backed by android.util.Base64.
package com.yy.mobile.util;

import android.util.Base64;

public class Base64Utils {
    public static byte[] decode(String s, int flags) {
        return Base64.decode(s, flags);
    }
}
