// Stand-in of the host platform's installed plug-in: its marker, name, state and thread pools.
package com.fr.plugin.context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PluginContext {

    private final String id;
    private final String name;
    private final long installTime = System.currentTimeMillis();
    private volatile String version;
    private volatile boolean active = true;
    private volatile boolean autoUpdate;

    public PluginContext(String id, String name, String version, boolean autoUpdate) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.autoUpdate = autoUpdate;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public PluginMarker getMarker() {
        return PluginMarker.create(id, version);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public long getInstallTime() {
        return installTime;
    }

    public ExecutorService newCachedThreadPool(ThreadFactory factory) {
        return Executors.newCachedThreadPool(factory);
    }
}
