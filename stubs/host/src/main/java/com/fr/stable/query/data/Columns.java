// Stand-in helper of the host platform's record store: reads a record's column, the field of that name
// or the field whose @Column names it, and compares column values (dates as milliseconds).
package com.fr.stable.query.data;

import com.fr.third.javax.persistence.Column;

import java.lang.reflect.Field;
import java.util.Date;

public class Columns {

    public static Field field(Class<?> type, String column) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column annotation = field.getAnnotation(Column.class);
                if (field.getName().equals(column) || annotation != null && annotation.name().equals(column)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("no column " + column + " in " + type.getName());
    }

    public static Object value(Object record, String column) {
        try {
            return field(record.getClass(), column).get(record);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Date) {
            a = ((Date) a).getTime();
        }
        if (b instanceof Date) {
            b = ((Date) b).getTime();
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
