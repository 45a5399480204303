/*
 * Turns each importResources(byte[]) call on the resource transfer service into a focus point
 * built from what the call returns.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.transfer;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;

import java.lang.reflect.Method;

/**
 * Records a resource import by the imported paths.
 */
public class ResourceImportUsage extends CloudAnalyticsDynamicAccessor {

    @Override
    public String target() {
        return "com.fr.decision.transfer.ResourceTransferService";
    }

    @Override
    public void runAfterExecute(Method method, Object[] args, Object o) {
        // The text comes from o, the method's return value, not from the byte[] argument;
        // String.valueOf yields the text null when the call returns null.
        submit("function_resource_import", String.valueOf(o), "Fine-Dec_Resource_Import");
    }

    @Override
    public ElementMatcher.Junction[] methods() {
        return new ElementMatcher.Junction[]{ElementMatchers.named("importResources").and(ElementMatchers.takesArguments(byte[].class))};
    }
}
