package com.fr.plugin.cloud.analytics.core.utils;

import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTimeBean;
import com.fr.third.jodd.datetime.JDateTime;

import java.util.ArrayList;
import java.util.List;

public class JDatetimeUtils {

    private static final int MONTHS_OF_YEAR = 12;

    /**
     * Whether the month lies after the current month.
     */
    public static boolean isFutureMonth(CloudAnalyticsTimeBean bean) {
        JDateTime now = new JDateTime();
        return index(bean) > now.getYear() * MONTHS_OF_YEAR + now.getMonth() - 1;
    }

    /**
     * Every month from begin to end, both included, across year ends; empty when end lies before begin.
     */
    public static List<CloudAnalyticsTimeBean> getIncludedYearMonthBeans(CloudAnalyticsTimeBean begin, CloudAnalyticsTimeBean end) {
        List<CloudAnalyticsTimeBean> beans = new ArrayList<CloudAnalyticsTimeBean>();
        for (int i = index(begin); i <= index(end); i++) {
            beans.add(new CloudAnalyticsTimeBean(i / MONTHS_OF_YEAR, i % MONTHS_OF_YEAR + 1));
        }
        return beans;
    }

    private static int index(CloudAnalyticsTimeBean bean) {
        return bean.getYear() * MONTHS_OF_YEAR + bean.getMonth() - 1;
    }
}
