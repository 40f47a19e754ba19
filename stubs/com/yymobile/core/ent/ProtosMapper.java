// Stand-in for the host's ent-protocol registry: message classes by (max, min) type, and the core for each max type.
package com.yymobile.core.ent;

import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class ProtosMapper {
    private static final Map<String, Class<?>> CLASSES = new HashMap<>();
    private static final Map<Long, AbstractBaseCore> CORES = new HashMap<>();

    public static void add(Class<?>... protocolClasses) {
        for (Class<?> c : protocolClasses) {
            try {
                IEntProtocol p = (IEntProtocol) c.getDeclaredConstructor().newInstance();
                CLASSES.put(key(p.getMaxType().toLong(), p.getMinType().toLong()), c);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(c.getName(), e);
            }
        }
    }

    public static void registerAbstractCore(long maxType, AbstractBaseCore core) {
        CORES.put(maxType, core);
    }

    /** Builds the registered class for a received (max, min) pair, or null if none is registered. */
    public static IEntProtocol newProtocol(long maxType, long minType) {
        Class<?> c = CLASSES.get(key(maxType, minType));
        if (c == null) return null;
        try {
            return (IEntProtocol) c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(c.getName(), e);
        }
    }

    private static String key(long maxType, long minType) {
        return maxType + ":" + minType;
    }
}
