/*
 * Exports RealTimeUsage records as realTime.json; the file name differs from the class name.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.intelli.record.RealTimeUsage;

public class RealTimeUsageExportTask extends AbstractRecordExportTask<RealTimeUsage> {

    public RealTimeUsageExportTask() {
        super("realTime", RealTimeUsage.class);
    }
}
