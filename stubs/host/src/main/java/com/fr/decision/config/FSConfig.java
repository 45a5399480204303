// Stand-in of the host platform's decision platform settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class FSConfig extends Configuration {

    private static final FSConfig INSTANCE = new FSConfig();

    public static FSConfig getInstance() {
        return INSTANCE;
    }
}
