/*
 * Turns each exportResources(List) call on the resource transfer service into a focus point
 * listing the exported entries.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.transfer;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Records a resource export by the exported paths.
 */
public class ResourceExportUsage extends CloudAnalyticsDynamicAccessor {

    @Override
    public String target() {
        return "com.fr.decision.transfer.ResourceTransferService";
    }

    @Override
    public void runAfterExecute(Method method, Object[] args, Object o) {
        // String.valueOf prints the list through its toString, for example [a, b] for a two-item
        // ArrayList, and gives the text null for a null list instead of throwing.
        submit("function_resource_export", String.valueOf(args[0]), "Fine-Dec_Resource_Export");
    }

    @Override
    public ElementMatcher.Junction[] methods() {
        return new ElementMatcher.Junction[]{ElementMatchers.named("exportResources").and(ElementMatchers.takesArguments(List.class))};
    }
}
