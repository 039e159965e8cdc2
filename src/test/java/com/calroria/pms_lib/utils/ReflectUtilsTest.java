package com.calroria.pms_lib.utils;

import com.calroria.pmp.core.stat.Stat;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** ReflectUtils reads the cells of a statistics row as Gson parses it (a map), and header fields. */
public class ReflectUtilsTest {

    @Test
    public void readsMapKeysAndFieldsAndGivesNullWhenMissing() {
        Stat stat = JsonUtil.toObj("{\"header\":[{\"title\":\"本月完成\",\"dataIndex\":\"count\"}],"
                + "\"data\":[{\"modelType\":\"桩\",\"count\":12,\"percentage\":37.5}]}", Stat.class);
        Object row = stat.getData().get(0);
        assertEquals("桩", ReflectUtils.getValue("modelType", row));
        assertEquals(12L, ReflectUtils.getValue("count", row));
        assertEquals(37.5, ReflectUtils.getValue("percentage", row));
        assertNull(ReflectUtils.getValue("totalCount", row));
        assertEquals("count", ReflectUtils.getValue("dataIndex", stat.getHeader().get(0)));
        assertNull(ReflectUtils.getValue("width", stat.getHeader().get(0)));
    }
}
