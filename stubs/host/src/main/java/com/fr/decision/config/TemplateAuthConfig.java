// Stand-in of the host platform's template authority settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class TemplateAuthConfig extends Configuration {

    private static final TemplateAuthConfig INSTANCE = new TemplateAuthConfig();

    public static TemplateAuthConfig getInstance() {
        return INSTANCE;
    }
}
