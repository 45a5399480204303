/*
 * Subclasses pass only a file name and a record class. export reads that class's records from
 * MetricRegistry's store in pages, ordered by time ascending, turns each one into a JSON object of
 * its instance fields by reflection, and writes the whole array once at the end.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.intelli.record.MetricRegistry;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.StableUtils;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.jodd.datetime.JDateTime;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

/**
 * Writes the records of one type whose time lies in [start, end) into NAME.json in the package
 * folder, a JSON array of the records' fields, read from the record store a page at a time.
 */
public abstract class AbstractRecordExportTask<T> implements AnalysisExportTask {

    private static final int PAGE_SIZE = 500;
    private static final String TIME = "time";

    private final String name;
    private final Class<T> type;

    protected AbstractRecordExportTask(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void export(String folder, JDateTime start, JDateTime end) throws Exception {
        JSONArray records = new JSONArray();
        DataList<T> page;
        do {
            // The offset is the number collected so far, so each query resumes after the previous
            // page; the ascending time sort keeps the page boundaries consistent between queries.
            QueryCondition condition = QueryFactory.create().skip(records.size()).count(PAGE_SIZE)
                    .addSort(TIME, true)
                    .addRestriction(RestrictionFactory.and(
                            RestrictionFactory.gte(TIME, start.getTimeInMillis()),
                            RestrictionFactory.lt(TIME, end.getTimeInMillis())));
            page = MetricRegistry.getMetric().find(type, condition);
            for (T record : page.getList()) {
                records.put(toJSON(record));
            }
        } while (!page.getList().isEmpty() && records.size() < page.getTotalCount());
        // An empty range still writes a file, containing [].
        ResourceIOUtils.write(StableUtils.pathJoin(folder, name + ".json"), records.toString());
    }

    private static JSONObject toJSON(Object record) throws IllegalAccessException {
        JSONObject json = new JSONObject();
        // Walks up to, but not including, Object, so inherited fields are exported too; a field
        // sharing a name with a superclass field is put later and replaces it.
        for (Class<?> c = record.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    // Needed to read private fields.
                    field.setAccessible(true);
                    Object value = field.get(record);
                    // Dates become epoch milliseconds; other values go in as they are.
                    json.put(field.getName(), value instanceof Date ? ((Date) value).getTime() : value);
                }
            }
        }
        return json;
    }
}
