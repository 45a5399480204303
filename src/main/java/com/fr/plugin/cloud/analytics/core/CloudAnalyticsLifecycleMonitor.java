package com.fr.plugin.cloud.analytics.core;

import com.fr.analysis.cloud.solid.SolidRecordExecutor;
import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.register.ModuleCollector;
import com.fr.plugin.cloud.analytics.core.register.impl.UniversalModuleCollector;
import com.fr.plugin.cloud.analytics.solid.core.SolidFileStorage;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.observer.inner.AbstractPluginLifecycleMonitor;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * The plug-in's start and stop, called by the host.
 */
public class CloudAnalyticsLifecycleMonitor extends AbstractPluginLifecycleMonitor {

    private final ModuleCollector moduleCollector = new UniversalModuleCollector();

    @Override
    public void afterRun(PluginContext context) {
        LaunchHelper.getInstance().start();
        try {
            moduleCollector.start();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        SolidRecordManager.registerExecutor(new SolidRecordExecutor(new Runnable() {
            @Override
            public void run() {
                SolidFileStorage.getInstance().check(new JDateTime());
            }
        }));
        SolidFileStorage.getInstance().check(new JDateTime());
    }

    @Override
    public void beforeStop(PluginContext context) {
        try {
            moduleCollector.stop();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        SolidRecordManager.getRegisteredExecutor().stop();
    }
}
