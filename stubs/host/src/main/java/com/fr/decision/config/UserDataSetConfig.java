// Stand-in of the host platform's user data set settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class UserDataSetConfig extends Configuration {

    private static final UserDataSetConfig INSTANCE = new UserDataSetConfig();

    public static UserDataSetConfig getInstance() {
        return INSTANCE;
    }
}
