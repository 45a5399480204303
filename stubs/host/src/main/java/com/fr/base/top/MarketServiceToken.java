// Stand-in of the host platform's market service token.
package com.fr.base.top;

import com.fr.stable.StringUtils;

public class MarketServiceToken {

    private final String appKey;
    private final String appSecret;

    public MarketServiceToken(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isAvailable() {
        return StringUtils.isNotEmpty(appKey) && StringUtils.isNotEmpty(appSecret);
    }
}
