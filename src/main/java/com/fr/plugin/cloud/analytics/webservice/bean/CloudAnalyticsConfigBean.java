/*
 * Mutable bean with a single autoUpload flag, false until setAutoUpload is called.
 */
package com.fr.plugin.cloud.analytics.webservice.bean;

/**
 * Settings sent by the management page.
 */
public class CloudAnalyticsConfigBean {

    private boolean autoUpload;

    public boolean isAutoUpload() {
        return autoUpload;
    }

    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
    }
}
