package com.fr.plugin.cloud.analytics.solid.collect.universal.function;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.impl.FocusPointCollectDaoImpl;
import com.fr.third.jodd.datetime.JDateTime;

import java.sql.ResultSet;

/**
 * Solid record task under key "baseFunction": how often each function focus point was recorded, by id.
 */
public class BaseFunctionRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = -2047339285017445763L;
    private static final String KEY = "baseFunction";
    private static final String TARGET = "function";

    @Override
    public String key() {
        return KEY;
    }

    @Override
    public JSONObject value(JDateTime start, JDateTime end) throws Exception {
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        // Only the first column of each row is read, as the id being counted.
        ResultSet resultSet = new FocusPointCollectDaoImpl().getResultSet(start, end);
        try {
            while (resultSet.next()) {
                String id = resultSet.getString(1);
                // optLong gives 0 for an absent id, so the first row of an id stores 1; rows with
                // ids A, B, A yield {"A":2,"B":1}, and no rows yield an empty object.
                jo.put(id, jo.optLong(id) + 1);
            }
        } finally {
            // Closed in finally so a failure while reading still releases the result set before
            // the exception reaches the caller.
            resultSet.close();
        }
        return jo;
    }

    @Override
    public String target() {
        return TARGET;
    }
}
