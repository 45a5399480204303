/*
 * Answers questions about installed plug-ins from the host's PluginManager contexts: their
 * version, name, install age and auto-update flag. When no context exists for the id, each lookup
 * falls back to an empty string or false. isOnline and isLatestPluginVersion reach outside the
 * host: the first probes the market address through WebUtils.testConnection, the second asks the
 * host's store helper and then runs the private numeric version comparison.
 * getInstallationPluginList builds objects keyed the same way searchPlugins and containsPlugin
 * read them, so its output can be searched directly.
 */
package com.fr.plugin.cloud.analytics.core.utils;

import com.fr.general.CloudCenter;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;
import com.fr.stable.StringUtils;

/**
 * What the host's plug-in manager and the market tell of installed plug-ins.
 */
public class PluginUtils {

    private static final String MARKET_URL = "https://market.vendor.example/api/v1/analyze";
    /**
     * Three seconds, used as both the connect and the read timeout of the probe.
     */
    private static final int ONLINE_TIMEOUT = 3 * 1000;
    /**
     * 180 days in milliseconds, 15,552,000,000; the L suffixes keep the product in long, since it
     * is larger than any int.
     */
    private static final long LONG_TIME_MILLIS = 180L * 24L * 60L * 60L * 1000L;
    private static final String PLUGIN_ID = "pluginId";
    private static final String PLUGIN_VERSION = "pluginVersion";
    private static final String PLUGIN_NAME = "name";

    /**
     * Whether the cloud is enabled and the market answers.
     */
    public static boolean isOnline() {
        // The && stops before any network call when the cloud is disabled; otherwise the address
        // CloudCenter gives for market.analyze.app, with MARKET_URL passed as the default, must
        // answer within the timeout.
        return !CloudCenter.getInstance().isDisable()
                && WebUtils.testConnection(CloudCenter.getInstance().acquireConf("market.analyze.app", MARKET_URL), ONLINE_TIMEOUT) == 1;
    }

    public static String getCurrentPluginVersion(String pluginId) {
        PluginContext context = PluginManager.getContext(pluginId);
        // An unknown id yields an empty string, which compareVersion reads as version 0.
        return context == null ? StringUtils.EMPTY : context.getVersion();
    }

    public static String getCurrentPluginName(String pluginId) {
        PluginContext context = PluginManager.getContext(pluginId);
        return context == null ? StringUtils.EMPTY : context.getName();
    }

    /**
     * True unless the store offers a higher version than the installed one.
     */
    public static boolean isLatestPluginVersion(String pluginId) {
        try {
            String latest = com.fr.decision.webservice.v10.plugin.helper.PluginUtils.getLatestPluginInfo(pluginId).optString("version");
            // An empty latest version leaves nothing to compare, so the plug-in counts as latest.
            // Example: installed 1.10.0 against latest 1.9 compares 1 with 1, then 10 with 9,
            // gives 1 and so true; installed 1.2 against 1.2.1 pads the missing part with 0, gives
            // -1 and so false.
            return StringUtils.isEmpty(latest) || compareVersion(getCurrentPluginVersion(pluginId), latest) >= 0;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            // Any failure of the store lookup is logged as a warning and reported as up to date.
            return true;
        }
    }

    /**
     * Whether the installed version has been in place for more than 180 days.
     */
    public static boolean longTimeNotUpdated(String pluginId) {
        PluginContext context = PluginManager.getContext(pluginId);
        // A missing context gives false; otherwise the elapsed time must exceed 180 days strictly.
        return context != null && System.currentTimeMillis() - context.getInstallTime() > LONG_TIME_MILLIS;
    }

    public static boolean isAutoUpdate(String pluginId) {
        PluginContext context = PluginManager.getContext(pluginId);
        return context != null && context.isAutoUpdate();
    }

    /**
     * The installed plug-ins as {pluginId, pluginVersion, name}.
     */
    public static JSONArray getInstallationPluginList() {
        JSONArray list = new JSONArray();
        for (PluginContext context : PluginManager.getContexts()) {
            list.put(new JSONObject().put(PLUGIN_ID, context.getID()).put(PLUGIN_VERSION, context.getVersion())
                    .put(PLUGIN_NAME, context.getName()));
        }
        return list;
    }

    /**
     * The entry of the list with this pluginId, or an empty object.
     */
    public static JSONObject searchPlugins(String pluginId, JSONArray plugins) {
        for (Object plugin : plugins) {
            // Entries that are not JSON objects are skipped, the first match wins when an id
            // occurs twice, and pluginId must not be null since equals is called on it.
            if (plugin instanceof JSONObject && pluginId.equals(((JSONObject) plugin).optString(PLUGIN_ID))) {
                return (JSONObject) plugin;
            }
        }
        return new JSONObject();
    }

    public static boolean containsPlugin(String pluginId, JSONArray plugins) {
        // Relies on searchPlugins answering a new empty object when nothing matches.
        return !searchPlugins(pluginId, plugins).isEmpty();
    }

    private static int compareVersion(String current, String latest) {
        String[] a = current.split("\\.");
        String[] b = latest.split("\\.");
        // Compares part by part as numbers, padding the shorter version with zeros, so 1.2 equals
        // 1.2.0 and 1.10 is above 1.9.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            // A part that is not a plain integer, such as "0-beta" or an empty string, counts as
            // 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
