// Stand-in of the BI host's record points service: the points, log points and execute messages as data models.
package com.finebi.honeypot.api.service;

import com.finebi.honeypot.api.service.structure.HoneypotDataModel;

public interface FineHoneypotService {

    HoneypotDataModel getHoneypotDataModel();

    HoneypotDataModel getHoneypotDataModel(long startTime, long endTime);

    HoneypotDataModel getExecuteMessageDataModel(long startTime, long endTime);

    HoneypotDataModel getLogHoneypotDataModel();

    HoneypotDataModel getLogHoneypotDataModel(long startTime, long endTime);
}
