/*
 * Exports PackageInfo records as package.json; the file name differs from the class name.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.intelli.record.PackageInfo;

public class PackageInfoExportTask extends AbstractRecordExportTask<PackageInfo> {

    public PackageInfoExportTask() {
        super("package", PackageInfo.class);
    }
}
