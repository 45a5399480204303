// Stand-in of the host platform's prewarning settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class PrewarningConfig extends Configuration {

    private static final PrewarningConfig INSTANCE = new PrewarningConfig();

    public static PrewarningConfig getInstance() {
        return INSTANCE;
    }
}
