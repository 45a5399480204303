package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent;

import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;

import java.lang.instrument.Instrumentation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * On reset, only the loaded classes the agent may have transformed: the modifiable ones of the
 * product's own packages.
 */
public enum RedefineDiscoveryStrategy implements AgentBuilder.RedefinitionStrategy.DiscoveryStrategy {

    INSTANCE;

    @Override
    public Iterable<Iterable<Class<?>>> resolve(Instrumentation instrumentation) {
        List<Class<?>> types = new ArrayList<Class<?>>();
        for (Class<?> type : instrumentation.getAllLoadedClasses()) {
            if ((type.getName().startsWith("com.fr.") || type.getName().startsWith("com.finebi."))
                    && instrumentation.isModifiableClass(type)) {
                types.add(type);
            }
        }
        return Collections.<Iterable<Class<?>>>singletonList(types);
    }
}
