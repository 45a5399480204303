/*
 * Receiving end of the collector: each wrapper is rebuilt into a FocusPoint and submitted to the
 * metric registry through one shared instance.
 */
package com.fr.plugin.cloud.analytics.collect.rpc;

import com.fr.intelli.record.MetricRegistry;

/**
 * The server side: submits each point to MetricRegistry.
 */
public class RPCDataCollectorImpl implements RPCDataCollector {

    private static final RPCDataCollectorImpl INSTANCE = new RPCDataCollectorImpl();

    public static RPCDataCollectorImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void submit(FocusPointWrapper focusPointWrapper) {
        MetricRegistry.getMetric().submit(focusPointWrapper.toFocusPoint());
    }
}
