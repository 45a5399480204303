// Stand-in of the host platform's state server settings.
package com.fr.store;

import com.fr.config.Configuration;

public class StateServerConfig extends Configuration {

    private static final StateServerConfig INSTANCE = new StateServerConfig();

    public static StateServerConfig getInstance() {
        return INSTANCE;
    }
}
