// Stand-in for the host's JSON helper: serialises an object's public fields (and maps, lists, arrays) with org.json.
package com.yy.mobile.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

public class JsonParser {
    public static String toJson(Object o) {
        Object value = toValue(o);
        return value instanceof String ? JSONObject.quote((String) value) : value.toString();
    }

    private static Object toValue(Object o) {
        try {
            if (o == null) return JSONObject.NULL;
            if (o instanceof String || o instanceof Number || o instanceof Boolean) return o;
            if (o instanceof Character || o instanceof Enum) return o.toString();
            if (o instanceof Map) {
                JSONObject json = new JSONObject();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    json.put(String.valueOf(e.getKey()), toValue(e.getValue()));
                }
                return json;
            }
            if (o instanceof Collection) {
                JSONArray json = new JSONArray();
                for (Object item : (Collection<?>) o) json.put(toValue(item));
                return json;
            }
            if (o.getClass().isArray()) {
                JSONArray json = new JSONArray();
                for (int i = 0; i < Array.getLength(o); i++) json.put(toValue(Array.get(o, i)));
                return json;
            }
            JSONObject json = new JSONObject();
            for (Field f : o.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    json.put(f.getName(), toValue(f.get(o)));
                }
            }
            return json;
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
