// Stand-in of the host platform's plug-in task: from one marker to another.
package com.fr.plugin.manage.control;

import com.fr.plugin.context.PluginMarker;

public class PluginTask {

    private final PluginMarker from;
    private final PluginMarker to;

    private PluginTask(PluginMarker from, PluginMarker to) {
        this.from = from;
        this.to = to;
    }

    public static PluginTask updateTask(PluginMarker from, PluginMarker to) {
        return new PluginTask(from, to);
    }

    public PluginMarker getFrom() {
        return from;
    }

    public PluginMarker getTo() {
        return to;
    }
}
