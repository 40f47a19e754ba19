// Stand-in for the host's Darts registry: init registers every factory's entries; CoreFactory looks impls up here.
package com.yy.android.sniper.api.darts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartsApi {
    private static final Map<Class, Darts> REGISTRY = new ConcurrentHashMap<>();

    public static void init(DartsFactory... factories) {
        for (DartsFactory factory : factories) {
            REGISTRY.putAll(factory.getDartsMap());
        }
    }

    /** The registered implementation of type, or null when no factory registered it. */
    @SuppressWarnings("unchecked")
    public static <T> T getImpl(Class<T> type) {
        Darts darts = REGISTRY.get(type);
        return darts == null ? null : (T) darts.getImpl();
    }
}
