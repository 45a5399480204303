/*
 * Queries FocusPoint records in the half-open window from start to end, sorted by time ascending.
 * getDataList also filters on a fixed id value and returns typed entities. getResultSet projects
 * only the id and time columns, and getLimitDataList returns typed entities one page at a time.
 * getDataListByCondition runs whatever condition the caller supplies. getDataList is the only
 * method that adds the id filter.
 */
package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.intelli.record.FocusPoint;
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
 * 打点信息收集
 */
public class FocusPointCollectDaoImpl extends AbstractResultReader<FocusPoint> {

    private static final String COLUMN_TIME = "time";
    /**
     * Column matched against SERVER_ID in getDataList.
     */
    private static final String COLUMN_ID = "id";
    /**
     * Fixed value compared with the id column; used only in getDataList.
     */
    private static final String SERVER_ID = "FR-F5003";

    @Override
    public DataList<FocusPoint> getDataList(JDateTime startTime, JDateTime endTime) throws Exception {
        // Three restrictions joined by and: time at or after the start, time before the end, and
        // id equal to SERVER_ID.
        QueryCondition condition = QueryFactory.create()
                .addSort(COLUMN_TIME, true)
                .addRestriction(
                        RestrictionFactory.and(
                                RestrictionFactory.gte(COLUMN_TIME, startTime.getTimeInMillis()),
                                RestrictionFactory.lt(COLUMN_TIME, endTime.getTimeInMillis()),
                                RestrictionFactory.eq(COLUMN_ID, SERVER_ID)
                        )
                );
        return MetricRegistry.getMetric().find(FocusPoint.class, condition);
    }

    @Override
    public ResultSet getResultSet(JDateTime startTime, JDateTime endTime) throws Exception {
        QueryCondition condition = QueryFactory.create()
                .addSort(COLUMN_TIME, true)
                .addRestriction(
                        RestrictionFactory.and(
                                RestrictionFactory.gte(COLUMN_TIME, startTime.getTimeInMillis()),
                                RestrictionFactory.lt(COLUMN_TIME, endTime.getTimeInMillis())
                        )
                );
        // Projects only id and time, so callers can group by id without loading whole entities.
        List<DataColumn> columns = new ArrayList<DataColumn>();
        columns.add(new DataColumn(COLUMN_ID));
        columns.add(new DataColumn(COLUMN_TIME));
        return MetricRegistry.getMetric().findWithMetaData(FocusPoint.class, condition, columns);
    }

    @Override
    public DataList<FocusPoint> getLimitDataList(JDateTime startTime, JDateTime endTime, int start, int pageSize) throws Exception {
        // Unlike getDataList, there is no id filter here, so pages cover every focus point in the
        // window; skip and count apply after the time sort.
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
        return MetricRegistry.getMetric().find(FocusPoint.class, condition);
    }

    @Override
    public DataList<FocusPoint> getDataListByCondition(QueryCondition condition) throws Exception {
        // The caller's condition is passed through unchanged, so sorting, paging and the time
        // window are up to the caller.
        return MetricRegistry.getMetric().find(FocusPoint.class, condition);
    }
}
