// Stand-in of the host platform's schedule settings.
package com.fr.schedule.base.config;

import com.fr.config.Configuration;

public class ScheduleSettingConfig extends Configuration {

    private static final ScheduleSettingConfig INSTANCE = new ScheduleSettingConfig();

    public static ScheduleSettingConfig getInstance() {
        return INSTANCE;
    }
}
