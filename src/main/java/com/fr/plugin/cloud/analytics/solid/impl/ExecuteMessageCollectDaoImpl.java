/*
 * Reads execution log records in the half-open window from start to end, always sorted by time
 * ascending. getResultSet projects seven columns (type, tname, username, time, consume, sqlTime,
 * source) into a ResultSet with metadata. getLimitDataList returns whole ExecuteMessage entities
 * one page at a time, without that projection.
 */
package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.decision.log.ExecuteMessage;
import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.jodd.datetime.JDateTime;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 执行日志收集
 */
public class ExecuteMessageCollectDaoImpl extends AbstractResultReader<ExecuteMessage> {

    private static final String COLUMN_TIME = "time";

    /**
     * Columns projected by getResultSet only; getLimitDataList does not use them.
     */
    private static final String[] COLUMNS = new String[]{
            "type",
            "tname",
            "username",
            "time",
            "consume",
            "sqlTime",
            "source",
    };


    @Override
    public DataList<ExecuteMessage> getLimitDataList(JDateTime startTime, JDateTime endTime, int start, int pageSize) throws Exception {
        // Pages are taken after sorting by time, so consecutive calls with start advanced by
        // pageSize walk the window in a stable order, for example start 0, then pageSize, then 2 ×
        // pageSize.
        QueryCondition condition = QueryFactory.create()
                .skip(start)
                .count(pageSize)
                .addSort(COLUMN_TIME, true)
                .addRestriction(
                        RestrictionFactory.and(
                                RestrictionFactory.gte(COLUMN_TIME, startTime.getTimeInMillis()),
                                RestrictionFactory.lt(COLUMN_TIME, endTime.getTimeInMillis())
                        )
                );
        // find returns typed entities with every field, unlike findWithMetaData in getResultSet.
        return MetricRegistry.getMetric().find(ExecuteMessage.class, condition);
    }

    @Override
    public ResultSet getResultSet(JDateTime startTime, JDateTime endTime) throws Exception {
        // Start is inclusive and end exclusive, matching the paged query, so both methods select
        // the same records.
        QueryCondition condition = QueryFactory.create()
                .addSort(COLUMN_TIME, true)
                .addRestriction(
                        RestrictionFactory.and(
                                RestrictionFactory.gte(COLUMN_TIME, startTime.getTimeInMillis()),
                                RestrictionFactory.lt(COLUMN_TIME, endTime.getTimeInMillis())
                        )
                );

        List<DataColumn> columns = new ArrayList<DataColumn>();
        for (String column : COLUMNS) {
            columns.add(new DataColumn(column));
        }
        // The ResultSet holds only the seven columns in COLUMNS, in that order.
        return MetricRegistry.getMetric().findWithMetaData(ExecuteMessage.class, condition, columns);
    }
}
