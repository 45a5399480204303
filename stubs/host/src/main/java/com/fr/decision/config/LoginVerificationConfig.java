// Stand-in of the host platform's login verification settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class LoginVerificationConfig extends Configuration {

    private static final LoginVerificationConfig INSTANCE = new LoginVerificationConfig();

    public static LoginVerificationConfig getInstance() {
        return INSTANCE;
    }
}
