// Stand-in of the host platform's registry of configurations offered for export.
package com.fr.analysis.export;

import com.fr.config.Configuration;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ConfigExportManager {

    private static final ConfigExportManager INSTANCE = new ConfigExportManager();

    private final Set<Configuration> configurations = new CopyOnWriteArraySet<Configuration>();

    public static ConfigExportManager getInstance() {
        return INSTANCE;
    }

    public void register(Configuration configuration) {
        configurations.add(configuration);
    }

    public Set<Configuration> getConfigurations() {
        return configurations;
    }
}
