// Stand-in of the host platform's password strategy settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class PasswordStrategyConfig extends Configuration {

    private static final PasswordStrategyConfig INSTANCE = new PasswordStrategyConfig();

    public static PasswordStrategyConfig getInstance() {
        return INSTANCE;
    }
}
