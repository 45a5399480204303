// Stand-in of the host platform's file server settings.
package com.fr.decision.fileserver;

import com.fr.config.Configuration;

public class FileServerConfig extends Configuration {

    private static final FileServerConfig INSTANCE = new FileServerConfig();

    public static FileServerConfig getInstance() {
        return INSTANCE;
    }
}
