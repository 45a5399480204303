// Stand-in of the host platform's login lock settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class LoginLockConfig extends Configuration {

    private static final LoginLockConfig INSTANCE = new LoginLockConfig();

    public static LoginLockConfig getInstance() {
        return INSTANCE;
    }
}
