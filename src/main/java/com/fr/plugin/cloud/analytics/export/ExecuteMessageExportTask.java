/*
 * Exports ExecuteMessage records as execute.json; the file name differs from the class name.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.decision.log.ExecuteMessage;

public class ExecuteMessageExportTask extends AbstractRecordExportTask<ExecuteMessage> {

    public ExecuteMessageExportTask() {
        super("execute", ExecuteMessage.class);
    }
}
