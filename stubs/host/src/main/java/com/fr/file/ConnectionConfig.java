// Stand-in of the host platform's data connection settings.
package com.fr.file;

import com.fr.config.Configuration;

public class ConnectionConfig extends Configuration {

    private static final ConnectionConfig INSTANCE = new ConnectionConfig();

    public static ConnectionConfig getInstance() {
        return INSTANCE;
    }
}
