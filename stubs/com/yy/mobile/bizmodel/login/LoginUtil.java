// Stand-in for the host's sign-in state (sign-in is not rebuilt): the logged-in uid, 0 when nobody is logged in.
package com.yy.mobile.bizmodel.login;

public class LoginUtil {
    private static long uid;

    public static long getUid() {
        return uid;
    }

    public static void setUid(long value) {
        uid = value;
    }
}
