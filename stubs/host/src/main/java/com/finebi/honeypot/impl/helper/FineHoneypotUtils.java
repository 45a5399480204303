// Stand-in of the BI host's record points helpers.
package com.finebi.honeypot.impl.helper;

import com.finebi.honeypot.api.service.structure.ExecuteMessageItem;
import com.fr.decision.log.ExecuteMessage;

import java.util.ArrayList;
import java.util.List;

public class FineHoneypotUtils {

    public static List<ExecuteMessageItem> convert2ExecuteMessageItems(List<ExecuteMessage> messages) {
        List<ExecuteMessageItem> items = new ArrayList<ExecuteMessageItem>();
        for (ExecuteMessage message : messages) {
            items.add(new ExecuteMessageItem(message.getTemplate(), message.getUsername(),
                    message.getTime().getTime(), message.getConsume(), message.getSqlTime()));
        }
        return items;
    }
}
