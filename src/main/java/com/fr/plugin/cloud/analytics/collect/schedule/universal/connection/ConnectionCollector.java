/*
 * Reports whether a fixed set of remote sites can be reached, keyed by short site names. The
 * result map is filled lazily on the first getConnection call, with one entry per urlMap pair,
 * each value coming from a connection test with a 3-second timeout, or 0 when the cloud center is
 * disabled.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.connection;

import com.fr.general.CloudCenter;
import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisData;
import com.fr.plugin.cloud.analytics.collect.schedule.AnalysisDataCollector;
import com.fr.plugin.cloud.analytics.core.utils.WebUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络连接情况
 */
public class ConnectionCollector extends AnalysisDataCollector {

    /**
     * Timeout in milliseconds for each connection test.
     */
    private static final int DEFAULT_TIMEOUT = 3 * 1000;

    /**
     * Filled only by initData; it stays empty until the first getConnection.
     */
    private Map<String, Object> connection = new HashMap<>();


    private static Map<String, String> urlMap = new HashMap<String, String>() {
        {
            put("cloud", "https://portal.example");
            put("bbs", "http://forum.example");
            put("shequ", "http://community.example");
            put("market", "https://plugins.example");
            put("oss", "http://files.example");
            put("shop", "http://store.example");
            put("shopres", "https://store-assets.example");
            put("shopps", "http://store-media.example");
        }
    };

    public Map<String, Object> getConnection() {
        // Emptiness is the only marker of initialisation, so if initData adds nothing it runs
        // again on the next call.
        if (connection.isEmpty()) {
            initData();
        }

        // Callers get a read-only view and cannot alter the cached results.
        return Collections.unmodifiableMap(connection);
    }

    private void initData() {
        for (final Map.Entry<String, String> entry : urlMap.entrySet()) {
            append(connection, new AbstractAnalysisData() {
                @Override
                public String key() {
                    return entry.getKey();
                }

                @Override
                public Object value() throws Exception {
                    if (CloudCenter.getInstance().isDisable()) {
                        // A disabled cloud center skips the network test and reports 0, the same
                        // as defaultValue.
                        return 0;
                    }
                    return WebUtils.testConnection(entry.getValue(), DEFAULT_TIMEOUT);
                }

                @Override
                public Object defaultValue() {
                    return 0;
                }
            });
        }

    }
}
