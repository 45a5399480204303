/*
 * Turns each uploadResource(String, byte[]) call on the resource transfer service into a focus
 * point whose text is the upload path.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.transfer;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;

import java.lang.reflect.Method;

/**
 * Records an uploaded resource by its path.
 */
public class ResourceUploadUsage extends CloudAnalyticsDynamicAccessor {

    @Override
    public String target() {
        return "com.fr.decision.transfer.ResourceTransferService";
    }

    @Override
    public void runAfterExecute(Method method, Object[] args, Object o) {
        // Only args[0], the path, is recorded; the byte[] content in args[1] is not used.
        submit("function_resource_upload", (String) args[0], "Fine-Dec_Resource_Upload");
    }

    @Override
    public ElementMatcher.Junction[] methods() {
        // Both parameter types must match, in this order.
        return new ElementMatcher.Junction[]{ElementMatchers.named("uploadResource").and(ElementMatchers.takesArguments(String.class, byte[].class))};
    }
}
