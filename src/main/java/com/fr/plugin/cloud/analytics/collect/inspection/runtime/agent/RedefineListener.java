/*
 * Listens to the redefinition pass that restores classes on reset; only failures are acted on, by
 * logging the failed batch.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent;

import com.fr.log.FineLoggerFactory;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Logs the classes the reset cannot give back their own code; they are not tried again.
 */
public enum RedefineListener implements AgentBuilder.RedefinitionStrategy.Listener {

    /**
     * A single stateless instance.
     */
    INSPECTION;

    /**
     * No per-batch work.
     */
    @Override
    public void onBatch(int index, List<Class<?>> batch, List<Class<?>> types) {
    }

    @Override
    public Iterable<? extends List<Class<?>>> onError(int index, List<Class<?>> batch, Throwable throwable, List<Class<?>> types) {
        FineLoggerFactory.getLogger().error("cloud analytics cannot reset " + batch, throwable);
        // An empty result asks for no retry batches, so the failed classes are left as they are.
        return Collections.emptyList();
    }

    @Override
    public void onComplete(int amount, List<Class<?>> types, Map<List<Class<?>>, Throwable> failures) {
    }
}
