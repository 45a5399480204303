/*
 * Counts datasets per type with one GROUP BY query over fine_dataset, mapping each type, as text,
 * to its count.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.dataset;

import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.DBUtils;

import java.util.HashMap;
import java.util.Map;

public class DataSetUsageCollectTask extends AbstractAnalysisCollectTask {

    private static final long serialVersionUID = -3380940385925512190L;

    public DataSetUsageCollectTask() {
        super("dataSetUsage", "FR-F2009");
    }

    @Override
    protected Map<String, Object> data() throws Exception {
        Map<String, Object> data = new HashMap<>();
        for (Object[] row : DBUtils.query("SELECT type, COUNT(*) FROM fine_dataset GROUP BY type")) {
            // String.valueOf turns a NULL type into the key "null", so datasets with no type are
            // still counted.
            data.put(String.valueOf(row[0]), row[1]);
        }
        return data;
    }
}
