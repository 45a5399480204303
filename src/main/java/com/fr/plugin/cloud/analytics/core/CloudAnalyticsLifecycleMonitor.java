package com.fr.plugin.cloud.analytics.core;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.RuntimeInspectionAgent;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.RuntimeInspectionAgentImpl;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.impl.UniversalAccessorCollector;
import com.fr.plugin.cloud.analytics.collect.rpc.RPCDataCollector;
import com.fr.plugin.cloud.analytics.collect.rpc.RPCDataCollectorImpl;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.observer.inner.AbstractPluginLifecycleMonitor;
import com.fr.third.net.bytebuddy.agent.ByteBuddyAgent;
import com.fr.workspace.WorkContext;

/**
 * The plug-in's start and stop, called by the host.
 */
public class CloudAnalyticsLifecycleMonitor extends AbstractPluginLifecycleMonitor {

    private RuntimeInspectionAgent agent;

    @Override
    public void afterRun(PluginContext context) {
        LaunchHelper.getInstance().start();
        WorkContext.getCurrent().register(RPCDataCollector.class, RPCDataCollectorImpl.getInstance());
        agent = new RuntimeInspectionAgentImpl(new UniversalAccessorCollector(), ByteBuddyAgent.install());
        agent.ready();
    }

    @Override
    public void beforeStop(PluginContext context) {
        agent.reset();
    }
}
