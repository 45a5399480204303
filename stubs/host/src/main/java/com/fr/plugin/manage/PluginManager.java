// Stand-in of the host platform's plug-in manager: the installed plug-ins, in memory.
package com.fr.plugin.manage;

import com.fr.plugin.context.PluginContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {

    private static final List<PluginContext> CONTEXTS = new CopyOnWriteArrayList<PluginContext>();

    public static List<PluginContext> getContexts() {
        return CONTEXTS;
    }

    public static PluginContext getContext(String id) {
        for (PluginContext context : CONTEXTS) {
            if (context.getID().equals(id)) {
                return context;
            }
        }
        return null;
    }

    public static void install(PluginContext context) {
        PluginContext old = getContext(context.getID());
        if (old != null) {
            CONTEXTS.remove(old);
        }
        CONTEXTS.add(context);
    }
}
