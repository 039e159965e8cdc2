package com.calroria.pms_lib.utils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Reads a named value from an object: a map's key (Gson reads untyped JSON objects as maps) or a
 * field of the object's class or its superclasses.
 */
public class ReflectUtils {

    /**
     * The value, or null when the target has no such key or field. Gson reads every number of a
     * map as a Double; a whole one comes back as a Long, so that it shows as 12, not 12.0.
     */
    public static Object getValue(String fieldName, Object target) {
        if (fieldName == null || target == null) {
            return null;
        }
        if (target instanceof Map) {
            Object value = ((Map<?, ?>) target).get(fieldName);
            if (value instanceof Double) {
                double d = (Double) value;
                if (d == Math.rint(d) && !Double.isInfinite(d)) {
                    return (long) d;
                }
            }
            return value;
        }
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
