/*
 * Table view over a list of items; getRows rebuilds the rows on every call by invoking, through
 * reflection, a public no-argument getter for each column name.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.structure;

import com.finebi.honeypot.api.service.structure.HoneypotDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Items as a table: a row an item, a cell the item's property of the column's name.
 */
public class HoneypotDataModelImpl implements HoneypotDataModel {

    private final String name;
    private final List<?> items;
    private final List<String> columnNames;

    public HoneypotDataModelImpl(String name, List<?> items, List<String> columnNames) {
        this.name = name;
        // Kept as given, so later changes to the list show in later getRows results.
        this.items = items;
        this.columnNames = columnNames;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<String> getColumnNames() {
        return columnNames;
    }

    @Override
    public List<List<Object>> getRows() {
        List<List<Object>> rows = new ArrayList<List<Object>>();
        try {
            for (Object item : items) {
                List<Object> row = new ArrayList<Object>();
                for (String column : columnNames) {
                    // For example projectName gives getProjectName and time gives getTime.
                    String getter = "get" + Character.toUpperCase(column.charAt(0)) + column.substring(1);
                    // getMethod sees public methods only and works on the runtime class, so each
                    // item finds its own getter.
                    row.add(item.getClass().getMethod(getter).invoke(item));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
