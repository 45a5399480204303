/*
 * Keeps honeypot items in the host metric registry: records are submitted to it, and reads query
 * it by the HoneypotItem class, either unfiltered or bounded on the time property.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.dao;

import com.finebi.honeypot.api.service.structure.HoneypotItem;
import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.List;

/**
 * The points in the host's record store.
 */
public class FineHoneypotIntelligentDAOImpl implements FineHoneypotDAO<HoneypotItem> {

    private static final String TIME = "time";

    @Override
    public void recordHoneypotItem(HoneypotItem item) throws Exception {
        MetricRegistry.getMetric().submit(item);
    }

    @Override
    public List<HoneypotItem> getHoneypotItems() throws Exception {
        // An empty condition, so every stored item is returned.
        return MetricRegistry.getMetric().find(HoneypotItem.class, QueryFactory.create()).getList();
    }

    /**
     * From startTime (included) until endTime (excluded), as the execute messages are filtered.
     */
    @Override
    public List<HoneypotItem> getHoneypotItems(long startTime, long endTime) throws Exception {
        QueryCondition condition = QueryFactory.create();
        // Half-open bounds let adjacent ranges such as [0, 100) and [100, 200) share no point; a
        // point at time 100 falls in the second only.
        condition.addRestriction(RestrictionFactory.and(
                RestrictionFactory.gte(TIME, startTime),
                RestrictionFactory.lt(TIME, endTime)
        ));
        return MetricRegistry.getMetric().find(HoneypotItem.class, condition).getList();
    }
}
