// Stand-in of the host platform's watermark settings.
package com.fr.decision.config;

import com.fr.config.Configuration;

public class WatermarkConfig extends Configuration {

    private static final WatermarkConfig INSTANCE = new WatermarkConfig();

    public static WatermarkConfig getInstance() {
        return INSTANCE;
    }
}
