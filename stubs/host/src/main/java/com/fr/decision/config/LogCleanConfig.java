// Stand-in of the host platform's log clean settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class LogCleanConfig extends Configuration {

    private static final LogCleanConfig INSTANCE = new LogCleanConfig();

    public static LogCleanConfig getInstance() {
        return INSTANCE;
    }
}
