package com.fr.plugin.cloud.analytics.solid.utils;

import com.fr.third.jodd.datetime.JDateTime;

public class SolidCollectUtils {

    private static final String DAY_FORMAT = "YYYY-MM-DD";

    /**
     * The day's file name without extension, e.g. 2024-03-05.
     */
    public static String getFileName(JDateTime date) {
        return date.toString(DAY_FORMAT);
    }

    /**
     * Parses a day written as getFileName writes it.
     */
    public static JDateTime toDate(String date) {
        return new JDateTime(date, DAY_FORMAT);
    }
}
