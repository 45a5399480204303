// Stand-in of the host platform's plug-in lifecycle extension point: called after start and before stop.
package com.fr.plugin.observer.inner;

import com.fr.plugin.context.PluginContext;

public abstract class AbstractPluginLifecycleMonitor {

    public abstract void afterRun(PluginContext context);

    public abstract void beforeStop(PluginContext context);
}
