// Stand-in of the host platform's cluster settings.
package com.fr.cluster.engine.base;

import com.fr.config.Configuration;

public class FineClusterConfig extends Configuration {

    private static final FineClusterConfig INSTANCE = new FineClusterConfig();

    public static FineClusterConfig getInstance() {
        return INSTANCE;
    }
}
