/*
 * Checks that LaunchHelper.start reads the update-plugins list, records one FR-F5009 point per
 * listed plugin with an update result, and then deletes the list file.
 */
package com.fr.plugin.cloud.analytics.core;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.StartedHost;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LaunchHelperTest {

    @Test
    public void startReportsEachAutoUpdatedPluginAndDeletesTheList() throws Exception {
        StartedHost.get();
        // The third plugin is installed with false as the last argument, and although it is
        // listed, no point is expected for it.
        PluginManager.install(new PluginContext("test.updated", "Updated", "2.0", true));
        PluginManager.install(new PluginContext("test.unchanged", "Unchanged", "1.0", true));
        PluginManager.install(new PluginContext("test.manual", "Manual", "1.0", false));
        // Each entry gives the pre-update version: test.updated went from 1.0 to installed 2.0 and
        // is expected as success, test.unchanged stays at 1.0 and is expected as failed, and
        // test.manual gets no entry.
        ResourceIOUtils.write(CloudAnalyticsConstants.UPDATE_PLUGINS_FILE, "["
                + "{\"pluginId\":\"test.updated\",\"pluginVersion\":\"1.0\"},"
                + "{\"pluginId\":\"test.unchanged\",\"pluginVersion\":\"1.0\"},"
                + "{\"pluginId\":\"test.manual\",\"pluginVersion\":\"0.9\"}]");

        LaunchHelper.getInstance().start();
        // start finishes its work off this thread, so the test polls up to 100 times at 100 ms,
        // about 10 seconds, until the file is gone.
        for (int i = 0; i < 100 && ResourceIOUtils.exist(CloudAnalyticsConstants.UPDATE_PLUGINS_FILE); i++) {
            Thread.sleep(100);
        }

        Map<String, String> results = new HashMap<String, String>();
        for (FocusPoint point : MetricRegistry.getMetric().records(FocusPoint.class)) {
            // Points are keyed by the plugin's name from the body, not its id, which is why
            // expected uses "Updated" and "Unchanged".
            if ("FR-F5009".equals(point.getId())) {
                JSONObject body = new JSONObject(point.getBody());
                results.put(body.optString("plugin"), body.optString("updateResult"));
            }
        }
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("Updated", "success");
        expected.put("Unchanged", "failed");
        assertEquals(expected, results);
        assertEquals(false, ResourceIOUtils.exist(CloudAnalyticsConstants.UPDATE_PLUGINS_FILE));
    }
}
