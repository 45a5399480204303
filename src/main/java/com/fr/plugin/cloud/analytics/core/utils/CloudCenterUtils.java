/*
 * Builds signed cloud upload URLs. generateSignedUploadUrl gathers app_key, file and an expiry ten
 * minutes ahead in key order. It computes an HMAC-SHA256 over the raw key=value& string with the
 * app secret, then appends the hex signature to the URL-encoded query on the upload address.
 */
package com.fr.plugin.cloud.analytics.core.utils;

import com.fr.config.MarketConfig;
import com.fr.general.CloudCenter;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CloudCenterUtils {

    private static final String UPLOAD_URL = "https://market.vendor.example/api/v1/analyze/upload";
    private static final long EXPIRES_MILLIS = 10L * 60L * 1000L;

    /**
     * An upload URL for the file, signed with the app secret and valid for ten minutes; blank when
     * no usable token is stored.
     */
    public static String generateSignedUploadUrl(String fileName) {
        MarketConfig config = MarketConfig.getInstance();
        if (!config.isCloudOperationMaintenanceTokenAvailable()) {
            return StringUtils.EMPTY;
        }
        // A TreeMap keeps the keys sorted as app_key, expires, file, so the signed string always
        // lists them in that order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_key", config.getCloudOperationMaintenanceAppKey());
        params.put("file", fileName);
        params.put("expires", String.valueOf(System.currentTimeMillis() + EXPIRES_MILLIS));
        try {
            StringBuilder content = new StringBuilder();
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // content holds the raw values and is what gets signed, while query holds the
                // URL-encoded values. Both keep a trailing &, so sign can be appended directly to
                // query.
                content.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
                query.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(config.getCloudOperationMaintenanceAppSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sign = new StringBuilder();
            for (byte b : mac.doFinal(content.toString().getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so each byte gives two hex characters and the 32-byte
                // MAC becomes 64 characters.
                sign.append(String.format("%02x", b));
            }
            // The base address comes from CloudCenter's acquireConf for market.analyze.upload,
            // with UPLOAD_URL given as its default.
            return CloudCenter.getInstance().acquireConf("market.analyze.upload", UPLOAD_URL) + "?" + query + "sign=" + sign;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return StringUtils.EMPTY;
        }
    }
}
