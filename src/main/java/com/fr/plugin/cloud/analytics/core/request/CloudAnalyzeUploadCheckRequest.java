/*
 * Market API request for analyze.upload.check, carrying app_id plus start_time and end_time. Each
 * setter returns this, so the three calls can be chained before sending.
 */
package com.fr.plugin.cloud.analytics.core.request;

import com.fr.base.top.MarketApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The months from startTime to endTime (yyyyMM, both included) the cloud already holds for this server.
 */
public class CloudAnalyzeUploadCheckRequest implements MarketApiRequest {

    private String appId;
    private String startTime;
    private String endTime;

    public CloudAnalyzeUploadCheckRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CloudAnalyzeUploadCheckRequest setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public CloudAnalyzeUploadCheckRequest setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    @Override
    public String getApiMethodName() {
        return "analyze.upload.check";
    }

    @Override
    public Map<String, String> getTextParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", appId);
        // The times go out exactly as set, with no check here on their format or order, and unset
        // values map to null.
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        return params;
    }
}
