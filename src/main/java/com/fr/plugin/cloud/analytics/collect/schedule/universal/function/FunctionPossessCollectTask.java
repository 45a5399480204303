/*
 * Maps each function name in fine_function to its class name, under the task name functionPossess,
 * which NAME makes available to other code.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.function;

import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.DBUtils;

import java.util.HashMap;
import java.util.Map;

public class FunctionPossessCollectTask extends AbstractAnalysisCollectTask {

    public static final String NAME = "functionPossess";
    private static final long serialVersionUID = 8150349128863625877L;

    public FunctionPossessCollectTask() {
        super(NAME, "FR-F2010");
    }

    @Override
    protected Map<String, Object> data() throws Exception {
        Map<String, Object> data = new HashMap<>();
        for (Object[] row : DBUtils.query("SELECT name, className FROM fine_function")) {
            // When two rows share a name, the later row's class name wins, since put replaces the
            // earlier value.
            data.put(String.valueOf(row[0]), row[1]);
        }
        return data;
    }
}
