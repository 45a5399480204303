/*
 * Exports ExecuteSqlMessage records as executeSql.json through the paged reflective base export.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.decision.log.ExecuteSqlMessage;

public class ExecuteSqlMessageExportTask extends AbstractRecordExportTask<ExecuteSqlMessage> {

    public ExecuteSqlMessageExportTask() {
        super("executeSql", ExecuteSqlMessage.class);
    }
}
