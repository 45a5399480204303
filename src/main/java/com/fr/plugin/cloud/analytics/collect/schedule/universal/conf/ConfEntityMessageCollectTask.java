/*
 * Collects every stored configuration entry as an id-to-value map, read straight from
 * fine_conf_entity, leaving out entries whose id names a password or secret.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.conf;

import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.DBUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfEntityMessageCollectTask extends AbstractAnalysisCollectTask {

    private static final long serialVersionUID = 5548263780163393029L;

    public ConfEntityMessageCollectTask() {
        super("confEntity", "FR-F2006");
    }

    @Override
    protected Map<String, Object> data() throws Exception {
        Map<String, Object> data = new HashMap<>();
        for (Object[] row : DBUtils.query("SELECT id, value FROM fine_conf_entity")) {
            // secrets stay on the server
            if (!String.valueOf(row[0]).toLowerCase().matches(".*(password|secret).*")) {
                // A later row with the same id text replaces the earlier one.
                data.put(String.valueOf(row[0]), row[1]);
            }
        }
        return data;
    }
}
