/*
 * Starts and stops the plug-in's collection machinery as the host runs and stops it. On run it
 * starts the launch helper, registers the RPC data collector with the current work context and
 * starts the module collector. It then registers an executor that checks the solid file storage,
 * checks that storage once immediately, and readies a runtime inspection agent on an installed
 * Byte Buddy agent. beforeStop undoes the module collector, the executor and the agent, and needs
 * afterRun to have created the agent first.
 */
package com.fr.plugin.cloud.analytics.core;

import com.fr.analysis.cloud.solid.SolidRecordExecutor;
import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.RuntimeInspectionAgent;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.RuntimeInspectionAgentImpl;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.impl.UniversalAccessorCollector;
import com.fr.plugin.cloud.analytics.collect.rpc.RPCDataCollector;
import com.fr.plugin.cloud.analytics.collect.rpc.RPCDataCollectorImpl;
import com.fr.plugin.cloud.analytics.core.register.ModuleCollector;
import com.fr.plugin.cloud.analytics.core.register.impl.UniversalModuleCollector;
import com.fr.plugin.cloud.analytics.solid.core.SolidFileStorage;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.observer.inner.AbstractPluginLifecycleMonitor;
import com.fr.third.jodd.datetime.JDateTime;
import com.fr.third.net.bytebuddy.agent.ByteBuddyAgent;
import com.fr.workspace.WorkContext;

/**
 * The plug-in's start and stop, called by the host.
 */
public class CloudAnalyticsLifecycleMonitor extends AbstractPluginLifecycleMonitor {

    private final ModuleCollector moduleCollector = new UniversalModuleCollector();

    private RuntimeInspectionAgent agent;

    @Override
    public void afterRun(PluginContext context) {
        LaunchHelper.getInstance().start();
        WorkContext.getCurrent().register(RPCDataCollector.class, RPCDataCollectorImpl.getInstance());
        // A failing module start is only logged, so the later steps still run and the agent still
        // exists for beforeStop.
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
        // Checks once now with the current date, in addition to the runs the registered executor
        // makes.
        SolidFileStorage.getInstance().check(new JDateTime());
        agent = new RuntimeInspectionAgentImpl(new UniversalAccessorCollector(), ByteBuddyAgent.install());
        agent.ready();
    }

    @Override
    public void beforeStop(PluginContext context) {
        try {
            moduleCollector.stop();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        SolidRecordManager.getRegisteredExecutor().stop();
        agent.reset();
    }
}
