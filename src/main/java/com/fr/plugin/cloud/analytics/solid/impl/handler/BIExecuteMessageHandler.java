/*
 * Counts BI edit and BI view execute messages and reports the totals as a JSON summary. Each call
 * to handler adds one batch to counters held in instance fields, and nothing shown here resets
 * them, so several batches add up in the same instance. getHandlerResult reads those counters, so
 * it reflects every batch handled so far. A user counts as an active maker when they have at least
 * 15 edit messages in total.
 */
package com.fr.plugin.cloud.analytics.solid.impl.handler;

import com.fr.decision.log.ExecuteMessage;
import com.fr.general.DeclareRecordType;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BIExecuteMessageHandler extends AbstractMessageHandler<ExecuteMessage, Void> {

    private static final String BI_MAKER_NUM = "biMakerNum";
    private static final String BI_SUM_MAKE = "biSumMake";
    private static final String BI_ACTIVE_MAKER_NUM = "biActiveMakerNum";
    private static final String BI_VISITOR_NUM = "biVisitorNum";
    private static final String BI_SUM_VISIT = "biSumVisit";

    /**
     * Edit count per user ID, including users below the threshold; the 15-edit cut-off is applied
     * only when getHandlerResult counts the entries.
     */
    private Map<String, Integer> tEditCountAboveFifteen = new HashMap<String, Integer>();

    private int tEditTotalSize;
    private int tViewTotalSize;

    /**
     * Sets of distinct user IDs, so a user with many messages of a type is counted once in
     * biMakerNum or biVisitorNum.
     */
    private Set<String> tEditUserCount = new HashSet<String>();
    private Set<String> tViewUserCount = new HashSet<String>();

    @Override
    public Void handler(List<ExecuteMessage> messageList) {
        if (messageList == null) {
            return null;
        }

        for (ExecuteMessage message : messageList) {
            // Drops null messages and every type other than BI edit and BI view before any counter
            // changes.
            if (!valid(message)) {
                continue;
            }

            if (message.getType() == DeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark()) {
                tEditTotalSize++;
                tEditUserCount.add(message.getUserId());
            }

            if (message.getType() == DeclareRecordType.EXECUTE_TYPE_BI_VIEW.getTypeMark()) {
                tViewTotalSize++;
                tViewUserCount.add(message.getUserId());
            }

            // This call checks the edit type again, so view messages leave the per-user edit map
            // untouched.
            handleTemplateEditCount(message);
        }

        return null;
    }

    @Override
    public JSONObject getHandlerResult() {
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        jo.put(BI_MAKER_NUM, tEditUserCount.size());
        jo.put(BI_SUM_MAKE, tEditTotalSize);
        // Example: user A has 16 edits, user B has 15 and user C has 3, so fifteenNum is 2,
        // because the test includes exactly 15.
        int fifteenNum = 0;
        for (Integer num : tEditCountAboveFifteen.values()) {
            if (num >= 15) {
                fifteenNum++;
            }
        }
        jo.put(BI_ACTIVE_MAKER_NUM, fifteenNum);
        jo.put(BI_VISITOR_NUM, tViewUserCount.size());
        jo.put(BI_SUM_VISIT, tViewTotalSize);
        return jo;
    }

    private boolean valid(ExecuteMessage message) {
        return message != null
                && (message.getType() == DeclareRecordType.EXECUTE_TYPE_BI_VIEW.getTypeMark()
                    || message.getType() == DeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark());
    }

    private void handleTemplateEditCount(ExecuteMessage message) {
        if (message.getType() == DeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark()) {
            Integer num = tEditCountAboveFifteen.get(message.getUserId());
            // A user's first edit finds no entry (null) and stores 1; each later edit adds one to
            // the stored count.
            num = (num == null ? 0 : num) + 1;
            tEditCountAboveFifteen.put(message.getUserId(), num);
        }
    }
}
