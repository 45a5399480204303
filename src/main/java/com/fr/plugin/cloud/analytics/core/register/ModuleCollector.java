package com.fr.plugin.cloud.analytics.core.register;

/**
 * Registers a module's tasks with the host on start() and removes them on stop().
 */
public interface ModuleCollector {

    void start() throws Exception;

    void stop() throws Exception;
}
