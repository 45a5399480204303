// Stand-in of the host platform's logging settings.
package com.fr.general.log;

import com.fr.config.Configuration;

public class Log4jConfig extends Configuration {

    private static final Log4jConfig INSTANCE = new Log4jConfig();

    public static Log4jConfig getInstance() {
        return INSTANCE;
    }
}
