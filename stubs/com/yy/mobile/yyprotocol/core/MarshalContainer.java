// Stand-in for the host's yyprotocol container writer: a uint32 count, then each key and value.
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class MarshalContainer {
    public static void marshalMapStringString(Pack pack, Map<String, String> map) {
        pack.push(new Uint32(map == null ? 0 : map.size()));
        if (map == null) return;
        for (Map.Entry<String, String> e : map.entrySet()) {
            pack.push(e.getKey());
            pack.push(e.getValue() == null ? "" : e.getValue());
        }
    }

}
