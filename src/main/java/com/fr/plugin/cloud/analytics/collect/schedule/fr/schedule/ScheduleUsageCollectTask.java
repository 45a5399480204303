/*
 * Schedules a monthly analytics collection that gathers schedule-task usage counts and submits
 * them as one metric point. The cron, point id and localized label are fixed when the class loads.
 * Each collect call builds a new ScheduleUsageCollector, so every run queries current figures
 * rather than reusing earlier ones.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.schedule;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.locale.InterProviderFactory;

import java.util.Map;

public class ScheduleUsageCollectTask implements AnalysisCollectTask {

    private static final long serialVersionUID = -889754110287569407L;

    /**
     * 默认：每月1日凌晨3点30分执行一次
     */
    private static final String SCHEDULE_USAGE_CRON = "0 30 3 1 * ? *";
    /**
     * Read once at class load: a cloud-config value under this key overrides the monthly default,
     * and later config changes are not picked up by this field.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.schedule", SCHEDULE_USAGE_CRON);
    private static final String ID = "FR-F2004";
    private static final String TEXT = InterProviderFactory.getFrontProvider().getLocText("Fine-Schedule_Focus_Point_Schedule");
    public static final String NAME = "scheduleUsage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getCron() {
        return CRON;
    }

    public boolean isMultiNodeTask() {
        return false;
    }

    @Override
    public void collect() {
        Map<String, Object> scheduleUsage = new ScheduleUsageCollector().getScheduleUsage();
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, TEXT, Original.EMBED, scheduleUsage));
    }
}
