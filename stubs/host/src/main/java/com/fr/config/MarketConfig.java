// Stand-in of the host platform's market settings, held in memory.
package com.fr.config;

import com.fr.stable.StringUtils;

import java.util.UUID;

public class MarketConfig extends Configuration {

    private static final MarketConfig INSTANCE = new MarketConfig();

    private volatile String bbsUsername = StringUtils.EMPTY;
    private volatile String cloudOperationMaintenanceId = UUID.randomUUID().toString();
    private volatile boolean cloudOperationMaintenanceAvailable = true;
    private volatile boolean cloudOperationMaintenanceAutoUpload = false;
    private volatile String cloudOperationMaintenanceAppName = StringUtils.EMPTY;
    private volatile String cloudOperationMaintenanceAppKey = StringUtils.EMPTY;
    private volatile String cloudOperationMaintenanceAppSecret = StringUtils.EMPTY;

    public static MarketConfig getInstance() {
        return INSTANCE;
    }

    public String getBbsUsername() {
        return bbsUsername;
    }

    public void setBbsUsername(String bbsUsername) {
        this.bbsUsername = bbsUsername;
    }

    public boolean isFinePassportAvailable() {
        return StringUtils.isNotEmpty(bbsUsername);
    }

    public String getCloudOperationMaintenanceId() {
        return cloudOperationMaintenanceId;
    }

    public void setCloudOperationMaintenanceId(String id) {
        this.cloudOperationMaintenanceId = id;
    }

    public boolean isCloudOperationMaintenanceAvailable() {
        return cloudOperationMaintenanceAvailable;
    }

    public boolean isCloudOperationMaintenanceAutoUpload() {
        return cloudOperationMaintenanceAutoUpload;
    }

    public void setCloudOperationMaintenanceAutoUpload(boolean autoUpload) {
        this.cloudOperationMaintenanceAutoUpload = autoUpload;
    }

    public String getCloudOperationMaintenanceAppName() {
        return cloudOperationMaintenanceAppName;
    }

    public void setCloudOperationMaintenanceAppName(String appName) {
        this.cloudOperationMaintenanceAppName = appName;
    }

    public String getCloudOperationMaintenanceAppKey() {
        return cloudOperationMaintenanceAppKey;
    }

    public void setCloudOperationMaintenanceAppKey(String appKey) {
        this.cloudOperationMaintenanceAppKey = appKey;
    }

    public String getCloudOperationMaintenanceAppSecret() {
        return cloudOperationMaintenanceAppSecret;
    }

    public void setCloudOperationMaintenanceAppSecret(String appSecret) {
        this.cloudOperationMaintenanceAppSecret = appSecret;
    }

    public boolean isCloudOperationMaintenanceTokenAvailable() {
        return StringUtils.isNotEmpty(cloudOperationMaintenanceAppKey)
                && StringUtils.isNotEmpty(cloudOperationMaintenanceAppSecret);
    }
}
