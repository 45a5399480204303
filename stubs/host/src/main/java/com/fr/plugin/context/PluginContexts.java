// Stand-in of the host platform's current plug-in context: the one the host is loading or running.
package com.fr.plugin.context;

public class PluginContexts {

    private static volatile PluginContext current = new PluginContext("", "", "", false);

    public static PluginContext currentContext() {
        return current;
    }

    public static void setCurrent(PluginContext context) {
        current = context;
    }
}
