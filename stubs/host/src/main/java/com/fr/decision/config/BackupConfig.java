// Stand-in of the host platform's backup settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class BackupConfig extends Configuration {

    private static final BackupConfig INSTANCE = new BackupConfig();

    public static BackupConfig getInstance() {
        return INSTANCE;
    }
}
