/*
 * Checks JDatetimeUtils month handling: the months between two year-month beans are listed
 * inclusively across a year boundary and come back empty when reversed, and only months after the
 * current one count as future.
 */
package com.fr.plugin.cloud.analytics.core.utils;

import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTimeBean;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JDatetimeUtilsTest {

    @Test
    public void monthRangesIncludeBothEndsAcrossAYearEnd() {
        // November 2025 to February 2026 yields four beans with 1-based months; swapping the ends
        // gives an empty list rather than an error.
        List<CloudAnalyticsTimeBean> beans = JDatetimeUtils.getIncludedYearMonthBeans(
                new CloudAnalyticsTimeBean(2025, 11), new CloudAnalyticsTimeBean(2026, 2));
        StringBuilder months = new StringBuilder();
        for (CloudAnalyticsTimeBean bean : beans) {
            months.append(bean.getYear()).append('-').append(bean.getMonth()).append(' ');
        }
        assertEquals("2025-11 2025-12 2026-1 2026-2 ", months.toString());
        assertTrue(JDatetimeUtils.getIncludedYearMonthBeans(
                new CloudAnalyticsTimeBean(2026, 2), new CloudAnalyticsTimeBean(2026, 1)).isEmpty());
    }

    @Test
    public void onlyMonthsAfterTheCurrentOneLieInTheFuture() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the beans' 1-based months.
        int month = now.get(Calendar.MONTH) + 1;
        assertFalse(JDatetimeUtils.isFutureMonth(new CloudAnalyticsTimeBean(year, month)));
        // In December the next month is January of the following year, which is why the year
        // increments there.
        assertTrue(JDatetimeUtils.isFutureMonth(month == 12
                ? new CloudAnalyticsTimeBean(year + 1, 1) : new CloudAnalyticsTimeBean(year, month + 1)));
        assertFalse(JDatetimeUtils.isFutureMonth(new CloudAnalyticsTimeBean(year - 1, 12)));
    }
}
