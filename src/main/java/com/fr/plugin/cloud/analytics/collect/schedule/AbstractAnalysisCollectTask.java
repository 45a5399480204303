/*
 * Base for scheduled collect tasks: a subclass supplies its name, id and data map, and collect
 * turns them into a localized focus point.
 */
package com.fr.plugin.cloud.analytics.collect.schedule;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.Map;

/**
 * A collect task that submits its data as one focus point, daily unless the cloud sets another cron.
 */
public abstract class AbstractAnalysisCollectTask implements AnalysisCollectTask {

    private static final long serialVersionUID = 3217646255183447203L;

    /**
     * Read once at class initialization; the default cron fires at 03:00:00 every day, and a later
     * change of the cloud setting is not picked up by this field.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.universal", "0 0 3 * * ? *");

    private final String name;
    private final String id;

    protected AbstractAnalysisCollectTask(String name, String id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCron() {
        return CRON;
    }

    @Override
    public void collect() {
        try {
            // The key comes from the name, for example authorityAssign gives
            // Fine-Cloud_Analytics_Focus_Point_authorityAssign.
            String text = InterProviderFactory.getFrontProvider().getLocText("Fine-Cloud_Analytics_Focus_Point_" + name);
            MetricRegistry.getMetric().submit(FocusPoint.create(id, text, Original.EMBED, data()));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    protected abstract Map<String, Object> data() throws Exception;
}
