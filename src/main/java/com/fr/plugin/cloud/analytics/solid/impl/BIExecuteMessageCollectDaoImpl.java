/*
 * Reads execution log records for the half-open time window from start to end, sorted by time
 * ascending, and keeps only the type, userId and time columns. getResultSet covers the whole
 * window, and getLimitResultSet returns one page of it. Both build the same restriction and column
 * list and return a ResultSet with metadata from MetricRegistry, so callers see the same layout
 * from each.
 */
package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.decision.log.ExecuteMessage;
import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.jodd.datetime.JDateTime;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 执行日志收集
 */
public class BIExecuteMessageCollectDaoImpl extends AbstractResultReader<ExecuteMessage> {

    private static final String COLUMN_TIME = "time";

    /**
     * The projected columns; their order here is the order of the DataColumn list sent with each
     * query.
     */
    private static final String[] COLUMNS = new String[]{
            "type",
            "userId",
            "time"
    };

    @Override
    public ResultSet getResultSet(JDateTime startTime, JDateTime endTime) throws Exception {
        // The window uses gte on the start and lt on the end, so back-to-back windows never count
        // a record that lies exactly on their shared boundary twice.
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
        return MetricRegistry.getMetric().findWithMetaData(ExecuteMessage.class, condition, columns);
    }

    @Override
    public ResultSet getLimitResultSet(JDateTime startTime, JDateTime endTime, int start, int count) throws Exception{
        // For example, start=100 and count=50 skip 100 rows and return at most 50.
        QueryCondition condition = QueryFactory.create()
                .skip(start)
                .count(count)
                .addSort(COLUMN_TIME, true)
                .addRestriction(
                        RestrictionFactory.and(
                                RestrictionFactory.gte(COLUMN_TIME, startTime.getTimeInMillis()),
                                RestrictionFactory.lt(COLUMN_TIME, endTime.getTimeInMillis())
                        )
                );
        // Same column list as getResultSet, so a paged result has the same columns as an unpaged
        // one.
        List<DataColumn> columns = new ArrayList<DataColumn>();
        for (String column : COLUMNS) {
            columns.add(new DataColumn(column));
        }
        return MetricRegistry.getMetric().findWithMetaData(ExecuteMessage.class, condition, columns);
    }
}
