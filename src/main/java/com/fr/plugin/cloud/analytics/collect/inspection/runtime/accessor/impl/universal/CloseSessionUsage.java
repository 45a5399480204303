package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal;

import com.fr.locale.InterProviderFactory;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Records a report session closed by its id; the text is the session id.
 */
public class CloseSessionUsage extends CloudAnalyticsDynamicAccessor {
    private static final String ID = "function_session_close";
    private static final String TITLE = InterProviderFactory.getFrontProvider().getLocText("Fine-Engine_Session_Close");

    @NotNull
    @Override
    public String target() {
        return "com.fr.web.core.SessionPoolManager";
    }

    @Override
    public void runAfterExecute(Method method, Object[] args, Object o) {
        submit(ID, (String) args[0], TITLE);
    }

    @NotNull
    @Override
    public ElementMatcher.Junction[] methods() {
        return new ElementMatcher.Junction[]{
                ElementMatchers.named("closeSession").and(ElementMatchers.takesArguments(String.class))
        };
    }
}
