package com.fr.plugin.cloud.analytics.collect.schedule;

import com.fr.log.FineLoggerFactory;

import java.util.Map;

public class AnalysisDataCollector {

    /**
     * Puts the entry's value, or its default when reading the value fails.
     */
    protected void append(Map<String, Object> map, AbstractAnalysisData data) {
        Object value;
        try {
            value = data.value();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            value = data.defaultValue();
        }
        map.put(data.key(), value);
    }
}
