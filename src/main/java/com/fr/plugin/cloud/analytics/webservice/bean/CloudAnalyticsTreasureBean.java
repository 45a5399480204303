package com.fr.plugin.cloud.analytics.webservice.bean;

/**
 * The file name a download is offered under and the workspace path of the zip.
 */
public class CloudAnalyticsTreasureBean {

    private final String zipName;
    private final String zipPath;

    public CloudAnalyticsTreasureBean(String zipName, String zipPath) {
        this.zipName = zipName;
        this.zipPath = zipPath;
    }

    public String getZipName() {
        return zipName;
    }

    public String getZipPath() {
        return zipPath;
    }
}
