package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent;

/**
 * Watches the host's methods named by the accessors from ready() until reset().
 */
public interface RuntimeInspectionAgent {

    void ready();

    void reset();
}
