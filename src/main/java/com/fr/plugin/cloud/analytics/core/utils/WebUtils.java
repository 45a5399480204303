/*
 * Probes a URL once, bounded by the same connect and read timeout. It answers 1 if any status
 * arrives and 0 on any exception, such as a malformed URL, a refused connection or a timeout.
 */
package com.fr.plugin.cloud.analytics.core.utils;

import java.net.HttpURLConnection;
import java.net.URL;

public class WebUtils {

    /**
     * 1 when the URL answers within the timeout, whatever its status, else 0.
     */
    public static int testConnection(String url, int timeoutMillis) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            // getResponseCode sends the request and waits for the status, so a 404 or 500 still
            // counts as reachable.
            connection.getResponseCode();
            return 1;
        } catch (Exception e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
