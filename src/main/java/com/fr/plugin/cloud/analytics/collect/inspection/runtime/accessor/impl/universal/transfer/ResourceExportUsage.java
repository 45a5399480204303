package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.transfer;

import com.fr.locale.InterProviderFactory;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;

import java.lang.reflect.Method;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Records a resource export; the text lists the exported paths.
 */
public class ResourceExportUsage extends CloudAnalyticsDynamicAccessor {
    private static final String ID = "function_resource_export";
    private static final String TITLE = InterProviderFactory.getFrontProvider().getLocText("Fine-Dec_Resource_Export");

    @NotNull
    @Override
    public String target() {
        return "com.fr.decision.transfer.ResourceTransferService";
    }

    @Override
    public void runAfterExecute(Method method, Object[] args, Object o) {
        submit(ID, String.valueOf(args[0]), TITLE);
    }

    @NotNull
    @Override
    public ElementMatcher.Junction[] methods() {
        return new ElementMatcher.Junction[]{
                ElementMatchers.named("exportResources").and(ElementMatchers.takesArguments(List.class))
        };
    }
}
