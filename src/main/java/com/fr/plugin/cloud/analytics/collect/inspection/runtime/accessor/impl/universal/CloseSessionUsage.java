/*
 * Turns each closeSession(String) call on the session pool manager into a focus point whose text
 * is the session id.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;

import java.lang.reflect.Method;

/**
 * Records a closed report session by its id.
 */
public class CloseSessionUsage extends CloudAnalyticsDynamicAccessor {

    @Override
    public String target() {
        return "com.fr.web.core.SessionPoolManager";
    }

    @Override
    public void runAfterExecute(Method method, Object[] args, Object o) {
        // Runs when the host method exits normally; args[0] is the String parameter that methods()
        // requires, and a null id passes the cast as null.
        submit("function_session_close", (String) args[0], "Fine-Engine_Session_Close");
    }

    @Override
    public ElementMatcher.Junction[] methods() {
        return new ElementMatcher.Junction[]{ElementMatchers.named("closeSession").and(ElementMatchers.takesArguments(String.class))};
    }
}
