/*
 * Exports ConsumePoint records as consumePoint.json through the paged reflective base export.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.intelli.record.ConsumePoint;

public class ConsumePointExportTask extends AbstractRecordExportTask<ConsumePoint> {

    public ConsumePointExportTask() {
        super("consumePoint", ConsumePoint.class);
    }
}
