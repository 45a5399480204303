// Stand-in of the host platform's market API client: signed form posts to the market URL in the cloud settings.
package com.fr.base.top;

import com.fr.base.top.exception.ApiException;
import com.fr.base.top.impl.DefaultMarketApiResponse;
import com.fr.config.MarketConfig;
import com.fr.general.CloudCenter;
import com.fr.general.http.HttpToolbox;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MarketApiClient {

    public static final String API_URL_KEY = "market.api";

    private final String appKey;
    private final String appSecret;

    public MarketApiClient(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public DefaultMarketApiResponse execute(MarketApiRequest request) throws ApiException {
        Map<String, String> params = new TreeMap<String, String>(request.getTextParams());
        params.put("app_key", appKey);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", sign(appSecret, params));
        String url = CloudCenter.getInstance().acquireConf(API_URL_KEY, "https://market.vendor.example/api/v1")
                + "/" + request.getApiMethodName();
        try {
            return new DefaultMarketApiResponse(HttpToolbox.post(url, params));
        } catch (Exception e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Asks the market for this server's app key and secret; an unavailable token when it cannot.
     */
    public static MarketServiceToken fetchServiceToken(String url) {
        try {
            String body = HttpToolbox.post(url, Collections.singletonMap("app_id",
                    MarketConfig.getInstance().getCloudOperationMaintenanceId()));
            JSONObject data = new JSONObject(body).optJSONObject("data");
            if (data != null) {
                return new MarketServiceToken(data.optString("app_key"), data.optString("app_secret"));
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("fetch market service token failed: " + e.getMessage());
        }
        return new MarketServiceToken("", "");
    }

    /**
     * HMAC-SHA256 in hex over the sorted parameters, the sign itself left out.
     */
    public static String sign(String secret, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
