// Stand-in for the host's core manager: getCore as CoreFactory; addClient/removeClient bind/unbind an EventCompat's events.
package com.yymobile.core;

import com.yy.android.sniper.api.event.EventCompat;

public class ICoreManagerBase {
    public static <T> T getCore(Class<T> type) {
        return CoreFactory.getCore(type);
    }

    public static void addClient(Object client) {
        if (client instanceof EventCompat) {
            ((EventCompat) client).onEventBind();
        }
    }

    public static void removeClient(Object client) {
        if (client instanceof EventCompat) {
            ((EventCompat) client).onEventUnBind();
        }
    }
}
