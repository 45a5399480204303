// Stand-in of the host platform's user remind settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class UserRemindConfig extends Configuration {

    private static final UserRemindConfig INSTANCE = new UserRemindConfig();

    public static UserRemindConfig getInstance() {
        return INSTANCE;
    }
}
