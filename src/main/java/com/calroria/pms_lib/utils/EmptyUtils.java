/*
 * One emptiness test for any value, covering null, texts, collections and maps.
 */
package com.calroria.pms_lib.utils;

import java.util.Collection;
import java.util.Map;

public class EmptyUtils {
    /** True for null, an empty text, collection or map. */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        // Every other type, including arrays and numbers, counts as not empty.
        return false;
    }
}
