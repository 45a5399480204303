// Stand-in of the host platform's workspace: a folder on disk, local or WAR-deployed.
package com.fr.workspace;

import com.fr.rpc.ExceptionHandler;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Workspace {

    private final File path;
    private final boolean warDeploy;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

    public Workspace(File path, boolean warDeploy) {
        this.path = path;
        this.warDeploy = warDeploy;
    }

    public File getPath() {
        return path;
    }

    public boolean isWarDeploy() {
        return warDeploy;
    }

    public boolean isLocal() {
        return true;
    }

    /**
     * Hands out the implementation registered for an interface; a local workspace calls it directly.
     */
    public <T> T get(Class<T> type, ExceptionHandler<?> handler) {
        return type.cast(services.get(type));
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }
}
