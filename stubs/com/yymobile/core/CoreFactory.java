// Stand-in for the host's core lookup: the Darts-registered impl of an interface, else the host core stand-in (HostCores).
package com.yymobile.core;

import com.yy.android.sniper.api.darts.DartsApi;

public class CoreFactory {
    public static <T> T getCore(Class<T> type) {
        T impl = DartsApi.getImpl(type);
        return impl != null ? impl : HostCores.get(type);
    }
}
