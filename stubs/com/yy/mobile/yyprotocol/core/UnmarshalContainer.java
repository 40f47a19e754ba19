// Stand-in for the host's yyprotocol container reader: reads what MarshalContainer writes, appending to the given container.
package com.yy.mobile.yyprotocol.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnmarshalContainer {
    public static void unmarshalMapStringString(Unpack unpack, Map<String, String> map) {
        int n = unpack.popUint32().intValue();
        for (int i = 0; i < n; i++) {
            String key = unpack.popString();
            map.put(key, unpack.popString());
        }
    }

    public static void unmarshalColMapStringString(Unpack unpack, List<Map<String, String>> list) {
        int n = unpack.popUint32().intValue();
        for (int i = 0; i < n; i++) {
            Map<String, String> map = new HashMap<>();
            unmarshalMapStringString(unpack, map);
            list.add(map);
        }
    }
}
