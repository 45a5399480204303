/*
 * Base for accessors that report a watched host call; subclasses call submit from their
 * after-execute hook with an id, a text and a title key.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.locale.InterProviderFactory;
import com.fr.stable.fun.DynamicAccessor;

/**
 * The base of the plug-in's accessors.
 */
public abstract class CloudAnalyticsDynamicAccessor implements DynamicAccessor {

    protected static void submit(String id, String text, String titleKey) {
        // The title key is localized through the front provider on each call.
        MetricRegistry.getMetric().submit(FocusPoint.newBuilder()
                .id(id)
                .text(text)
                .source(Original.EMBED)
                .title(InterProviderFactory.getFrontProvider().getLocText(titleKey))
                .build());
    }
}
