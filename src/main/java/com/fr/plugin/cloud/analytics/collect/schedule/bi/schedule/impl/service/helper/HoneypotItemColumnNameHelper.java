package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.helper;

import java.util.Arrays;
import java.util.List;

/**
 * The columns of the point and execute message models, each the name of an item property.
 */
public class HoneypotItemColumnNameHelper {

    public static List<String> getHoneypotItemColumnName() {
        return Arrays.asList("id", "value", "time", "projectName", "version", "companyName");
    }

    public static List<String> getExecuteMessageItemColumnName() {
        return Arrays.asList("template", "username", "time", "consume", "sqlTime");
    }
}
