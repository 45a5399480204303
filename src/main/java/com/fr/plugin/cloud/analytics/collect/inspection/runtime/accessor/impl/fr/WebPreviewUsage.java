/*
 * Reports a usage event after the matched browseUrl method of the named web-preview utility class
 * runs. target() and methods() select that class and method signature. runAfterExecute builds a
 * focus point from the first argument's full environment name and submits it to the RPC data
 * collector of the current workspace.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.fr;

import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILE;
import com.fr.file.FileNodeFILE;
import com.fr.intelli.record.Original;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.plugin.cloud.analytics.collect.rpc.FocusPointWrapper;
import com.fr.plugin.cloud.analytics.collect.rpc.RPCDataCollector;
import com.fr.rpc.ExceptionHandler;
import com.fr.rpc.RPCInvokerExceptionInfo;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;
import com.fr.workspace.WorkContext;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WebPreviewUsage extends CloudAnalyticsDynamicAccessor {
    /**
     * Event identifier sent with every focus point this accessor submits.
     */
    private static final String ID = "function_template_debug";

    @Override
    public void runAfterExecute(Method method, Object[] args, Object o) {
        // The cast needs the first argument to be a FileNodeFILE at runtime, even though the
        // matcher only requires its declared type to be FILE.
        FocusPointWrapper focusPointWrapper = new FocusPointWrapper()
                .setId(ID)
                .setText(((FileNodeFILE) args[0]).getEnvFullName())
                .setSource(Original.EMBED);
        WorkContext
                .getCurrent()
                .get(RPCDataCollector.class, new ExceptionHandler<Void>() {
                    @Override
                    public Void callHandler(RPCInvokerExceptionInfo rpcInvokerExceptionInfo) {
                        // An RPC failure is logged as a warning with its message and stack trace,
                        // and the handler returns null instead of rethrowing.
                        FineLoggerFactory.getLogger().warn(rpcInvokerExceptionInfo.getException().getMessage(), rpcInvokerExceptionInfo.getException());
                        return null;
                    }
                })
                .submit(focusPointWrapper);
    }

    @NotNull
    @Override
    public String target() {
        return "com.fr.design.actions.file.WebPreviewUtils";
    }


    @NotNull
    @Override
    public ElementMatcher.Junction[] methods() {
        // Matches only the five-parameter overload, with exactly these types in this order: FILE,
        // String, Map, String, JTemplate.
        return new ElementMatcher.Junction[]{
                ElementMatchers.named("browseUrl").and(ElementMatchers.takesArguments(FILE.class, String.class, Map.class, String.class, JTemplate.class)),
        };
    }

}
