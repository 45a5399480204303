// Stand-in of the host platform's web security settings.
package com.fr.security;

import com.fr.config.Configuration;

public class WebSecurityConfig extends Configuration {

    private static final WebSecurityConfig INSTANCE = new WebSecurityConfig();

    public static WebSecurityConfig getInstance() {
        return INSTANCE;
    }
}
