package com.fr.plugin.cloud.analytics.solid.constant;

public class SolidCollectConstants {

    /**
     * Workspace folder of the daily solid files and their marker file solid.json.
     */
    public static final String FILE_PATH = "assist/solid";
}
