/*
 * Exports RecordOperate records as recordOperate.json through the paged reflective base export.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.decision.log.RecordOperate;

public class RecordOperateExportTask extends AbstractRecordExportTask<RecordOperate> {

    public RecordOperateExportTask() {
        super("recordOperate", RecordOperate.class);
    }
}
