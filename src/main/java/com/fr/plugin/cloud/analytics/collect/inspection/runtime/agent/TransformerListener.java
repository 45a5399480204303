/*
 * Transformation listener that logs failures with the class name and cause; the Adapter base
 * leaves every other event a no-op.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent;

import com.fr.log.FineLoggerFactory;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;
import com.fr.third.net.bytebuddy.utility.JavaModule;

/**
 * Logs each host class the agent fails to transform.
 */
public class TransformerListener extends AgentBuilder.Listener.Adapter {

    /**
     * One shared, stateless instance.
     */
    private static final TransformerListener INSTANCE = new TransformerListener();

    public static TransformerListener instance() {
        return INSTANCE;
    }

    @Override
    public void onError(String typeName, ClassLoader classLoader, JavaModule module, boolean loaded, Throwable throwable) {
        // Logged only; nothing is rethrown.
        FineLoggerFactory.getLogger().error("cloud analytics cannot inspect " + typeName, throwable);
    }
}
