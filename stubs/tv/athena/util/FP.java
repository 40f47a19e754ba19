// Stand-in for the athena SDK's functional helpers: null-or-empty check for text.
package tv.athena.util;

public class FP {
    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
