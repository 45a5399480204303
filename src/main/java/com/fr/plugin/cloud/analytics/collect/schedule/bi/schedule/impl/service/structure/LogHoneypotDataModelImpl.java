/*
 * Log honeypot table with its parent's reflective rows; EMPTY_DATAMODEL is a named table with the
 * log item columns and no rows.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.structure;

import com.finebi.honeypot.entity.LogHoneypotItem;
import com.fr.locale.InterProviderFactory;

import java.util.Collections;
import java.util.List;

/**
 * The log points as a table.
 */
public class LogHoneypotDataModelImpl extends HoneypotDataModelImpl {

    /**
     * Built at class initialization, so its localized name is fixed then.
     */
    public static final LogHoneypotDataModelImpl EMPTY_DATAMODEL = new LogHoneypotDataModelImpl(
            InterProviderFactory.getProvider().getLocText("BI-Basic_Log_Honeypot"),
            Collections.emptyList(), LogHoneypotItem.getColumnName());

    public LogHoneypotDataModelImpl(String name, List<?> items, List<String> columnNames) {
        super(name, items, columnNames);
    }
}
