// Stand-in of the host platform's plug-in id and version pair.
package com.fr.plugin.context;

public class PluginMarker {

    private final String pluginID;
    private final String version;

    private PluginMarker(String pluginID, String version) {
        this.pluginID = pluginID;
        this.version = version;
    }

    public static PluginMarker create(String pluginID, String version) {
        return new PluginMarker(pluginID, version);
    }

    public String getPluginID() {
        return pluginID;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return pluginID + "_" + version;
    }
}
