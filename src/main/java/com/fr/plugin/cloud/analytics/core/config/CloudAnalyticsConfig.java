/*
 * Holds the plug-in's stored settings: the reminder email, two comma-joined user lists and a
 * plug-in update toast flag. These live in a Configuration whose single instance getInstance
 * creates on first use.
 */
package com.fr.plugin.cloud.analytics.core.config;

import com.fr.config.Configuration;
import com.fr.stable.StringUtils;

/**
 * The reminder email and who has seen the email reminders. The user lists are comma-joined.
 */
public class CloudAnalyticsConfig extends Configuration {

    private static volatile CloudAnalyticsConfig instance = null;

    /**
     * Fields start as empty strings rather than null, so a new config reads as no email and no
     * users.
     */
    private String email = StringUtils.EMPTY;
    private String emailSettingToastDisplayedUsers = StringUtils.EMPTY;
    private String emailSettingDialogIgnoredUsers = StringUtils.EMPTY;
    /**
     * The flag defaults to true, and this class offers no setter for it.
     */
    private boolean pluginUpdateToast = true;

    public static CloudAnalyticsConfig getInstance() {
        // Double-checked locking as in TreasureManager: the volatile field makes the unlocked
        // check see a complete object.
        if (instance == null) {
            synchronized (CloudAnalyticsConfig.class) {
                if (instance == null) {
                    instance = new CloudAnalyticsConfig();
                }
            }
        }
        return instance;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailSettingToastDisplayedUsers() {
        return emailSettingToastDisplayedUsers;
    }

    public void setEmailSettingToastDisplayedUsers(String users) {
        this.emailSettingToastDisplayedUsers = users;
    }

    public String getEmailSettingDialogIgnoredUsers() {
        return emailSettingDialogIgnoredUsers;
    }

    public void setEmailSettingDialogIgnoredUsers(String users) {
        this.emailSettingDialogIgnoredUsers = users;
    }

    public boolean getPluginUpdateToast() {
        return pluginUpdateToast;
    }
}
