/*
 * Reads execution records for a time window through ExecuteMessageCollectDaoImpl and turns each
 * row into an ExecuteMessage. It feeds these in batches to an ExecuteMessageHandler, whose
 * accumulated result becomes the task's JSON value. key() and target() supply the registration key
 * and the target name.
 */
package com.fr.plugin.cloud.analytics.solid.collect.universal.template;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.decision.log.ExecuteMessage;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.impl.ExecuteMessageCollectDaoImpl;
import com.fr.plugin.cloud.analytics.solid.impl.ResultReader;
import com.fr.plugin.cloud.analytics.solid.impl.handler.ExecuteMessageHandler;
import com.fr.plugin.cloud.analytics.solid.impl.handler.MessageHandler;
import com.fr.third.jodd.datetime.JDateTime;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class BaseTemplateRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = -5286891766746871467L;
    public static final String KEY = "baseTemplate";
    private static final String TARGET = "template";

    @Override
    public String key() { return KEY; }

    @Override
    public JSONObject value(JDateTime jStart, JDateTime jEnd) throws Exception{
        ResultReader dao = new ExecuteMessageCollectDaoImpl();
        List result = new ArrayList();
        MessageHandler handler = new ExecuteMessageHandler();
        ResultSet resultSet = dao.getResultSet(jStart, jEnd);
        try {
            // The counter caps reading at 10,000,001 rows; normally next() returning false ends
            // the loop first.
            for(int i = 0; i <= 10000000; i++){
                if (!resultSet.next()){
                    break;
                }
                ExecuteMessage executeMessage = new ExecuteMessage();
                // Columns are read by position 1 to 7, so the query must return type, template,
                // username, time, consume, SQL time and source in exactly this order.
                executeMessage.setType(resultSet.getInt(1));
                executeMessage.setTemplate(resultSet.getString(2));
                executeMessage.setUsername(resultSet.getString(3));
                executeMessage.setTime(resultSet.getDate(4));
                executeMessage.setConsume(resultSet.getLong(5));
                executeMessage.setSqlTime(resultSet.getLong(6));
                executeMessage.setSource(resultSet.getString(7));
                result.add(executeMessage);
                // hand over in batches to bound memory use
                if(result.size() == 10000){
                    handler.handler(result);
                    result.clear();
                }
            }
        } finally {
            // Closes the result set even if a row read or a handler call throws; in that case the
            // rows not yet handed over are dropped and the exception propagates.
            resultSet.close();
        }
        // Flushes the last partial batch; with 25,000 rows the loop hands over two batches of
        // 10,000 and this call the final 5,000, while with no rows it passes an empty list.
        handler.handler(result);
        return (JSONObject) handler.getHandlerResult();
    }

    /**
     * 表名
     *
     * @return TARGET
     */
    @Override
    public String target() {
        return TARGET;
    }
}
