package com.fr.plugin.cloud.analytics.core.constant;

public class CloudAnalyticsConstants {

    public static final String PLUGIN_ID = "com.fr.plugin.cloud.analytics.v10";

    public static final String ZIP_SUFFIX = ".zip";

    /**
     * Written by the host's plug-in auto update: a JSON array of {pluginId, pluginVersion}, the version
     * each plug-in had before the update.
     */
    public static final String UPDATE_PLUGINS_FILE = "assist/plugin/update/plugins.json";
}
