package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.dao;

import java.util.List;

/**
 * Records the points and reads them back, all or by time.
 */
public interface FineHoneypotDAO<T> {

    void recordHoneypotItem(T item) throws Exception;

    List<T> getHoneypotItems() throws Exception;

    List<T> getHoneypotItems(long startTime, long endTime) throws Exception;
}
