package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.third.jodd.datetime.JDateTime;

import java.sql.ResultSet;

/**
 * Reads the host's records of one kind in a time range [startTime, endTime), as records or as rows.
 */
public interface ResultReader<T> {

    DataList<T> getDataList(JDateTime startTime, JDateTime endTime) throws Exception;

    DataList<T> getLimitDataList(JDateTime startTime, JDateTime endTime, int start, int pageSize) throws Exception;

    DataList<T> getDataListByCondition(QueryCondition condition) throws Exception;

    ResultSet getResultSet(JDateTime startTime, JDateTime endTime) throws Exception;

    ResultSet getLimitResultSet(JDateTime startTime, JDateTime endTime, int start, int count) throws Exception;
}
