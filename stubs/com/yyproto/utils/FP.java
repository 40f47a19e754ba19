// Stand-in for the protocol SDK's functional helpers: null-or-empty check for collections.
package com.yyproto.utils;

import java.util.Collection;

public class FP {
    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
