// Stand-in of the host platform's plug-in task callback.
package com.fr.plugin.manage.control;

public abstract class AbstractDealPreTaskCallback {

    private final PluginTask task;

    public AbstractDealPreTaskCallback(PluginTask task) {
        this.task = task;
    }

    public PluginTask getTask() {
        return task;
    }

    protected abstract void allDone(PluginTaskResult result);

    public abstract void updateProgress(String p, double uploadedBytes);
}
