// Stand-in of the host platform's server settings.
package com.fr.base;

import com.fr.config.Configuration;

public class ServerConfig extends Configuration {

    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }
}
