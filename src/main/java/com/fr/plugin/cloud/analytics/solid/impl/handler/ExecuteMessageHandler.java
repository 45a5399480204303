/*
 * Accumulates execution statistics across every call to handler and reports them through
 * getHandlerResult. Messages whose type is not one of the three accepted marks are ignored.
 * Distinct templates and visitors are counted through sets, while visits, consume and SQL time are
 * running sums. Nothing is ever reset, so a new instance is needed for each independent total.
 */
package com.fr.plugin.cloud.analytics.solid.impl.handler;

import com.fr.decision.log.ExecuteMessage;
import com.fr.general.DeclareRecordType;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sums report template visits (page, write and view executions) over every batch it receives.
 */
public class ExecuteMessageHandler extends AbstractMessageHandler<ExecuteMessage, Void> {

    private static final String TEMPLATE_NUM = "templateNum";
    private static final String VISITOR_NUM = "visitorNum";
    private static final String SUM_VISIT = "sumVisit";
    private static final String SUM_CONSUME = "sumConsume";
    private static final String SUM_SQL_TIME = "sumSqlTime";

    /**
     * Sets count each template and user name once, however many visits they have; a null name is
     * counted as one distinct entry.
     */
    private Set<String> templates = new HashSet<String>();
    private Set<String> visitors = new HashSet<String>();
    /**
     * Counts accepted messages only; rejected types add nothing to any total.
     */
    private int visitTotalSize;
    private long consumeTotal;
    private long sqlTimeTotal;

    @Override
    public Void handler(List<ExecuteMessage> messageList) {
        for (ExecuteMessage message : messageList) {
            if (!valid(message)) {
                continue;
            }
            visitTotalSize++;
            templates.add(message.getTemplate());
            visitors.add(message.getUsername());
            // Consume and SQL time are summed into longs across all batches.
            consumeTotal += message.getConsume();
            sqlTimeTotal += message.getSqlTime();
        }
        // Void result: the outcome is read later through getHandlerResult.
        return null;
    }

    @Override
    public JSONObject getHandlerResult() {
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        jo.put(TEMPLATE_NUM, templates.size());
        jo.put(VISITOR_NUM, visitors.size());
        jo.put(SUM_VISIT, visitTotalSize);
        jo.put(SUM_CONSUME, consumeTotal);
        jo.put(SUM_SQL_TIME, sqlTimeTotal);
        return jo;
    }

    /**
     * Accepts the page, write and view type marks of DeclareRecordType; any other type is skipped.
     */
    private boolean valid(ExecuteMessage message) {
        int type = message.getType();
        return type == DeclareRecordType.EXECUTE_TYPE_PAGE.getTypeMark()
                || type == DeclareRecordType.EXECUTE_TYPE_WRITE.getTypeMark()
                || type == DeclareRecordType.EXECUTE_TYPE_VIEW.getTypeMark();
    }
}
