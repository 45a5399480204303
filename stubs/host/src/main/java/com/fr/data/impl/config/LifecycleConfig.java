// Stand-in of the host platform's data lifecycle settings.
package com.fr.data.impl.config;

import com.fr.config.Configuration;

public class LifecycleConfig extends Configuration {

    private static final LifecycleConfig INSTANCE = new LifecycleConfig();

    public static LifecycleConfig getInstance() {
        return INSTANCE;
    }
}
