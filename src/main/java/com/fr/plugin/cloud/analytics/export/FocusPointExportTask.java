/*
 * Exports FocusPoint records as focusPoint.json through the paged reflective base export.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.intelli.record.FocusPoint;

public class FocusPointExportTask extends AbstractRecordExportTask<FocusPoint> {

    public FocusPointExportTask() {
        super("focusPoint", FocusPoint.class);
    }
}
