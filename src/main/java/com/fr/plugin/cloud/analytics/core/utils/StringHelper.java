package com.fr.plugin.cloud.analytics.core.utils;

public class StringHelper {

    /**
     * The values' texts with the separator between them, e.g. join({"a", "b"}, ",") gives "a,b".
     */
    public static String join(Object[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
