package com.fr.plugin.cloud.analytics.core;

import com.fr.analysis.cloud.solid.SolidRecordExecutor;
import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.plugin.cloud.analytics.solid.core.SolidFileStorage;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.observer.inner.AbstractPluginLifecycleMonitor;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * The plug-in's start and stop, called by the host.
 */
public class CloudAnalyticsLifecycleMonitor extends AbstractPluginLifecycleMonitor {

    @Override
    public void afterRun(PluginContext context) {
        LaunchHelper.getInstance().start();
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
        SolidRecordManager.getRegisteredExecutor().stop();
    }
}
