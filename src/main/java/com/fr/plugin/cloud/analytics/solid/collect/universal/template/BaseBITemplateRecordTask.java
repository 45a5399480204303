package com.fr.plugin.cloud.analytics.solid.collect.universal.template;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.decision.log.ExecuteMessage;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.impl.BIExecuteMessageCollectDaoImpl;
import com.fr.plugin.cloud.analytics.solid.impl.ResultReader;
import com.fr.plugin.cloud.analytics.solid.impl.handler.BIExecuteMessageHandler;
import com.fr.third.jodd.datetime.JDateTime;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Solid record task under key "baseBITemplate": BI edit and view statistics, read page by page.
 */
public class BaseBITemplateRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = 4459021383577065210L;
    public static final String KEY = "baseBITemplate";
    private static final String TARGET = "biTemplate";
    private static final int PAGE_SIZE = 10000;

    @Override
    public String key() {
        return KEY;
    }

    @Override
    public JSONObject value(JDateTime jStart, JDateTime jEnd) throws Exception {
        ResultReader dao = new BIExecuteMessageCollectDaoImpl();
        BIExecuteMessageHandler handler = new BIExecuteMessageHandler();
        List<ExecuteMessage> page;
        // Row offset of the next page, advanced by PAGE_SIZE after every query.
        int start = 0;
        do {
            // A fresh list for each page, so the handler never sees a row twice.
            page = new ArrayList<ExecuteMessage>();
            // columns type, userId, time
            ResultSet resultSet = dao.getLimitResultSet(jStart, jEnd, start, PAGE_SIZE);
            try {
                while (resultSet.next()) {
                    ExecuteMessage executeMessage = new ExecuteMessage();
                    executeMessage.setType(resultSet.getInt(1));
                    executeMessage.setUserId(resultSet.getString(2));
                    executeMessage.setTime(resultSet.getTimestamp(3));
                    page.add(executeMessage);
                }
            } finally {
                // Closed before the handler runs, so at most one result set is open at a time.
                resultSet.close();
            }
            // The handler keeps its totals between calls, so statistics build up over every page.
            handler.handler(page);
            start += PAGE_SIZE;
        } while (page.size() == PAGE_SIZE);
        // The handler's accumulated result becomes this task's value.
        return handler.getHandlerResult();
    }

    @Override
    public String target() {
        return TARGET;
    }
}
