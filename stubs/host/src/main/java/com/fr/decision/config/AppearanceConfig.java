// Stand-in of the host platform's appearance settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class AppearanceConfig extends Configuration {

    private static final AppearanceConfig INSTANCE = new AppearanceConfig();

    public static AppearanceConfig getInstance() {
        return INSTANCE;
    }
}
