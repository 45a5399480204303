/*
 * Exports GCRecord records as gcRecord.json through the paged base export.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.intelli.record.GCRecord;

public class GCRecordExportTask extends AbstractRecordExportTask<GCRecord> {

    public GCRecordExportTask() {
        super("gcRecord", GCRecord.class);
    }
}
