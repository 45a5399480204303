package com.fr.plugin.cloud.analytics.core;

import com.fr.plugin.context.PluginContext;
import com.fr.plugin.observer.inner.AbstractPluginLifecycleMonitor;

/**
 * The plug-in's start and stop, called by the host.
 */
public class CloudAnalyticsLifecycleMonitor extends AbstractPluginLifecycleMonitor {

    @Override
    public void afterRun(PluginContext context) {
        LaunchHelper.getInstance().start();
    }

    @Override
    public void beforeStop(PluginContext context) {
    }
}
