package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version;

import com.fr.stable.fun.DynamicAccessor;

/**
 * Gives the advice that runs an accessor after its methods.
 */
public interface AdvisorProvider {

    Advisor getAdvisor(DynamicAccessor accessor);
}
