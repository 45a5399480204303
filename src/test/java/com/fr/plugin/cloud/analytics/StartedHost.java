/*
 * Starts the host example lazily on first use and keeps it in a static field, so every test shares
 * one host, one workspace and one database. call builds requests to the plug-in's web API on that
 * host's port, names the user only through the fine_username cookie, and returns the status and
 * body as one string.
 */
package com.fr.plugin.cloud.analytics;

import com.fr.general.IOUtils;
import com.fr.host.example.HostExample;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * The host example with this plug-in started once for all tests, on a free port and a fresh workspace.
 */
public final class StartedHost {

    /**
     * Shared for the whole JVM; never stopped here.
     */
    private static HostExample host;

    private StartedHost() {
    }

    /**
     * Synchronized so parallel first calls cannot start two hosts.
     */
    public static synchronized HostExample get() throws Exception {
        if (host == null) {
            File workspace = Files.createTempDirectory("cloud-analytics-workspace").toFile();
            // Port 0 lets the host pick a free port, read back later through getPort.
            host = HostExample.start(new File("."), workspace, 0);
        }
        return host;
    }

    /**
     * Calls the plug-in's web API as the user and answers the status and body, e.g. "200 {...}".
     */
    public static String call(String method, String path, String user) throws Exception {
        return call(method, path, user, null);
    }

    public static String call(String method, String path, String user, String json) throws Exception {
        // A new connection per call, to the host's decision path followed by the plug-in's
        // /v10/cloud/analytics prefix and the given path.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + get().getPort()
                + HostExample.DECISION_PATH + "/v10/cloud/analytics" + path).openConnection();
        connection.setRequestMethod(method);
        // The user is identified solely by this cookie value.
        connection.setRequestProperty("Cookie", "fine_username=" + user);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The body, encoded as UTF-8, is written before getResponseCode, which sends the
            // request.
            connection.getOutputStream().write(json.getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        // At 400 and above the body comes from the error stream, which may be null, giving an
        // empty body such as "404 ".
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        return code + " " + (in == null ? "" : IOUtils.inputStream2String(in));
    }
}
