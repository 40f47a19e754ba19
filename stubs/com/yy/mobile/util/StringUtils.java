// Stand-in for the host's string helpers: safe parsing (0 for null or bad input) and null-safe conversions.
package com.yy.mobile.util;

public class StringUtils {
    public static String objectToString(Object o) {
        return o == null ? "" : o.toString();
    }

    public static long safeParseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int safeParseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
