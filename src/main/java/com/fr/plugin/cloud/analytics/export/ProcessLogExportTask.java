/*
 * Exports the plug-in's own ProcessLog records as processLog.json through the paged base export.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.plugin.cloud.analytics.core.message.ProcessLog;

public class ProcessLogExportTask extends AbstractRecordExportTask<ProcessLog> {

    public ProcessLogExportTask() {
        super("processLog", ProcessLog.class);
    }
}
