package com.fr.plugin.cloud.analytics.webservice.bean;

/**
 * A year and a month, month from 1 to 12.
 */
public class CloudAnalyticsTimeBean {

    private final int year;
    private final int month;

    public CloudAnalyticsTimeBean(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
