/*
 * Exports ErrorRecord records as errorRecord.json through the paged reflective base export.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.decision.log.ErrorRecord;

public class ErrorRecordExportTask extends AbstractRecordExportTask<ErrorRecord> {

    public ErrorRecordExportTask() {
        super("errorRecord", ErrorRecord.class);
    }
}
