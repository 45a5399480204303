// Stand-in of the host platform's SQL injection prevention settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class PreventSqlInjConfig extends Configuration {

    private static final PreventSqlInjConfig INSTANCE = new PreventSqlInjConfig();

    public static PreventSqlInjConfig getInstance() {
        return INSTANCE;
    }
}
