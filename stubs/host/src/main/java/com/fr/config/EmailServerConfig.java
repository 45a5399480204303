// Stand-in of the host platform's email server settings.
package com.fr.config;

public class EmailServerConfig extends Configuration {

    private static final EmailServerConfig INSTANCE = new EmailServerConfig();

    public static EmailServerConfig getInstance() {
        return INSTANCE;
    }
}
