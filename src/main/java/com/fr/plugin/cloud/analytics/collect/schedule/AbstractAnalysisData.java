package com.fr.plugin.cloud.analytics.collect.schedule;

/**
 * One entry of a collected map: its key, how its value is read, and what stands in when that fails.
 */
public abstract class AbstractAnalysisData {

    public abstract String key();

    public abstract Object value() throws Exception;

    public abstract Object defaultValue();
}
