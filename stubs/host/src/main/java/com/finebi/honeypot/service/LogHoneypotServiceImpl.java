// Stand-in of the BI host's log point service: the log points in the record store, all or from start until end.
package com.finebi.honeypot.service;

import com.finebi.honeypot.entity.LogHoneypotItem;
import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.List;

public class LogHoneypotServiceImpl implements LogHoneypotService {

    @Override
    public List<LogHoneypotItem> getHoneypotItems() {
        return MetricRegistry.getMetric().find(LogHoneypotItem.class, QueryFactory.create()).getList();
    }

    @Override
    public List<LogHoneypotItem> getHoneypotItems(long startTime, long endTime) {
        QueryCondition condition = QueryFactory.create().addRestriction(RestrictionFactory.and(
                RestrictionFactory.gte("time", startTime), RestrictionFactory.lt("time", endTime)));
        return MetricRegistry.getMetric().find(LogHoneypotItem.class, condition).getList();
    }
}
