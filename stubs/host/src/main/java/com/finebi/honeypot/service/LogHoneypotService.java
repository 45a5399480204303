// Stand-in of the BI host's log point service.
package com.finebi.honeypot.service;

import com.finebi.honeypot.entity.LogHoneypotItem;

import java.util.List;

public interface LogHoneypotService {

    List<LogHoneypotItem> getHoneypotItems();

    List<LogHoneypotItem> getHoneypotItems(long startTime, long endTime);
}
