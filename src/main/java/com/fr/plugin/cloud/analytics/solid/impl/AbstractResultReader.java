/*
 * Gives every ResultReader method a body that throws UnsupportedOperationException. A subclass
 * overrides only the reads it supports; calling any other fails at once. Inside SolidExporter,
 * such a failure is caught per task, logged, and that key is left out.
 */
package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.third.jodd.datetime.JDateTime;

import java.sql.ResultSet;

/**
 * A reader offers only the reads it overrides; the others throw.
 */
public abstract class AbstractResultReader<T> implements ResultReader<T> {

    @Override
    public DataList<T> getDataList(JDateTime startTime, JDateTime endTime) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public DataList<T> getLimitDataList(JDateTime startTime, JDateTime endTime, int start, int pageSize) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public DataList<T> getDataListByCondition(QueryCondition condition) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public ResultSet getResultSet(JDateTime startTime, JDateTime endTime) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public ResultSet getLimitResultSet(JDateTime startTime, JDateTime endTime, int start, int count) throws Exception {
        throw new UnsupportedOperationException();
    }
}
