// Stand-in of the host platform's intelligent release settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class IntelliReleaseConfig extends Configuration {

    private static final IntelliReleaseConfig INSTANCE = new IntelliReleaseConfig();

    public static IntelliReleaseConfig getInstance() {
        return INSTANCE;
    }
}
