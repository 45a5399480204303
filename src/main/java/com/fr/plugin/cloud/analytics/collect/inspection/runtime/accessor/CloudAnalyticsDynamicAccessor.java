package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.stable.fun.DynamicAccessor;

/**
 * The base of the plug-in's accessors.
 */
public abstract class CloudAnalyticsDynamicAccessor implements DynamicAccessor {

    protected static void submit(String id, String text, String title) {
        MetricRegistry.getMetric().submit(FocusPoint.newBuilder()
                .id(id)
                .text(text)
                .source(Original.EMBED)
                .title(title)
                .build());
    }
}
