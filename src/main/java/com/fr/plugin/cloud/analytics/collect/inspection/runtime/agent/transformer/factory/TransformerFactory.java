package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer.factory;

import com.fr.stable.fun.DynamicAccessor;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;

/**
 * Makes the transformation of an accessor's target class.
 */
public interface TransformerFactory {

    AgentBuilder.Transformer create(DynamicAccessor accessor);
}
