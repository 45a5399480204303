/*
 * Supplies the common set of ten DynamicAccessor instances through the AccessorCollector register
 * method. They cover session close, manual backup and rollback, resource export, import and
 * upload, three Excel report import modes and web preview.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.impl;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.fr.WebPreviewUsage;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.fr.excel.ExcelReportAppendImport;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.fr.excel.ExcelReportCleanImport;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.fr.excel.ExcelReportCoverImport;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.CloseSessionUsage;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.ManualBackup;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.ManualRollback;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.transfer.ResourceExportUsage;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.transfer.ResourceImportUsage;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.transfer.ResourceUploadUsage;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.AccessorCollector;
import com.fr.stable.fun.DynamicAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 公共的通用Accessor注册
 */
public class UniversalAccessorCollector implements AccessorCollector {
    /**
     * Callers receive the accessors in the order the constructors are written below.
     */
    @Override
    public List<DynamicAccessor> register() {
        // Each call builds new accessor instances, so instances are not shared between calls.
        // Copying into an ArrayList gives a resizable list, because the list from Arrays.asList
        // alone is fixed-size and throws if callers add or remove entries.
        return new ArrayList<>(Arrays.asList(
                new CloseSessionUsage(),
                new ManualBackup(),
                new ManualRollback(),
                new ResourceExportUsage(),
                new ResourceImportUsage(),
                new ResourceUploadUsage(),
                new ExcelReportCoverImport(),
                new ExcelReportCleanImport(),
                new ExcelReportAppendImport(),
                new WebPreviewUsage()
        ));
    }
}
