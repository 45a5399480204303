/*
 * Collects the name, version, active state and install time of each plug-in context the
 * PluginManager returns, keyed by plug-in id.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.plugin;

import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisCollectTask;

import java.util.HashMap;
import java.util.Map;

public class PluginUsageCollectTask extends AbstractAnalysisCollectTask {

    private static final long serialVersionUID = -1930553011573021764L;

    public PluginUsageCollectTask() {
        super("pluginUsage", "FR-F2011");
    }

    @Override
    protected Map<String, Object> data() throws Exception {
        Map<String, Object> data = new HashMap<>();
        for (PluginContext context : PluginManager.getContexts()) {
            // Each plug-in gets its own nested map, so the result is a two-level map of id to
            // attributes.
            Map<String, Object> plugin = new HashMap<>();
            plugin.put("name", context.getName());
            plugin.put("version", context.getVersion());
            plugin.put("active", context.isActive());
            plugin.put("installTime", context.getInstallTime());
            // If two contexts share one id, only the later one is kept.
            data.put(context.getID(), plugin);
        }
        return data;
    }
}
