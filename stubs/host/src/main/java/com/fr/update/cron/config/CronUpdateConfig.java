// Stand-in of the host platform's scheduled update settings.
package com.fr.update.cron.config;

import com.fr.config.Configuration;

public class CronUpdateConfig extends Configuration {

    private static final CronUpdateConfig INSTANCE = new CronUpdateConfig();

    public static CronUpdateConfig getInstance() {
        return INSTANCE;
    }
}
