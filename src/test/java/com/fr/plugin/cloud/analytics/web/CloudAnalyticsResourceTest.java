/*
 * Tests the cloud analytics web resource by calling the running plug-in over HTTP and checking its
 * JSON answers, the month packages written under the workspace's treasures folder, and the
 * plug-in's own state. Before each test the stored email and both per-user reminder lists are
 * blanked, so reminder checks start from no user. The helpers answer and data unwrap a reply of
 * the form "200 <json>", and range builds the month-range query that most paths take. Tests that
 * change shared state (the collect task registry, market config, cloud settings, the workspace,
 * the plug-in context) put it back in a finally block.
 */
package com.fr.plugin.cloud.analytics.web;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.config.MarketConfig;
import com.fr.general.CloudCenter;
import com.fr.host.example.HostExample;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.StartedHost;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;
import com.fr.transaction.Configurations;
import com.fr.transaction.WorkerAdaptor;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;

import static com.fr.plugin.cloud.analytics.StartedHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One test a web job, through the started plug-in over HTTP.
 */
public class CloudAnalyticsResourceTest {

    /**
     * Kept for its port, which the download and agreement tests need to open raw connections,
     * because those answers are binary and not "200 <json>".
     */
    private HostExample host;

    @Before
    public void start() throws Exception {
        host = StartedHost.get();
        // The config is written inside a Configurations.update worker. Blanking the email and both
        // user lists keeps users stored by one test from changing another's reminders: the toast
        // test needs "toast-1" to be new, and a stored email turns both reminders off.
        Configurations.update(new WorkerAdaptor(CloudAnalyticsConfig.class) {
            @Override
            public void run() {
                CloudAnalyticsConfig.getInstance().setEmail("");
                CloudAnalyticsConfig.getInstance().setEmailSettingToastDisplayedUsers("");
                CloudAnalyticsConfig.getInstance().setEmailSettingDialogIgnoredUsers("");
            }
        });
    }

    /**
     * Fails with the whole answer as the message unless it starts with "200 ". substring(4) skips
     * the three-digit code and the space, so "200 {\"data\":\"success\"}" parses to
     * {"data":"success"}.
     */
    private static JSONObject answer(String answer) {
        assertTrue(answer, answer.startsWith("200 "));
        return new JSONObject(answer.substring(4));
    }

    private static JSONObject data(String answer) {
        return answer(answer).optJSONObject("data");
    }

    /**
     * range(2019, 12, 2020, 1) gives "?startYear=2019&startMonth=12&endYear=2020&endMonth=1". It
     * starts with "?", so callers add further parameters with "&", as the upload calls do with
     * cover.
     */
    private static String range(int year, int month, int endYear, int endMonth) {
        return "?startYear=" + year + "&startMonth=" + month + "&endYear=" + endYear + "&endMonth=" + endMonth;
    }

    /**
     * Resolved against the current workspace each time, so it finds the packages where the plug-in
     * writes them.
     */
    private File workspaceFile(String path) {
        return new File(WorkContext.getCurrent().getPath(), path);
    }

    /**
     * The empty path reaches the config answer. Each user sees the toast on their first GET only
     * ("toast-1" true, then false), and users 2 to 5 still see it, but "toast-6" does not: the
     * toast reaches at most five users.
     */
    @Test
    public void configShowsTheToastOncePerUserToFiveUsersAndTheAppNameFromTheCloud() throws Exception {
        JSONObject first = data(call("GET", "", "toast-1"));
        assertEquals(true, first.get("showEmailSettingToast"));
        assertEquals(true, first.get("online"));
        assertEquals(CloudAnalyticsConstants.PLUGIN_ID, first.get("pluginId"));
        assertTrue(first.optString("applicationName").startsWith("app-"));
        assertEquals(false, data(call("GET", "", "toast-1")).get("showEmailSettingToast"));
        for (int i = 2; i <= 5; i++) {
            assertEquals(true, data(call("GET", "", "toast-" + i)).get("showEmailSettingToast"));
        }
        assertEquals(false, data(call("GET", "", "toast-6")).get("showEmailSettingToast"));
    }

    /**
     * The flag is sent as autoUpload in the PUT body and read back as uploadDaily, checked both
     * true and false.
     */
    @Test
    public void putConfigStoresTheUploadFlag() throws Exception {
        assertEquals("success", answer(call("PUT", "", "u", "{\"autoUpload\":true}")).get("data"));
        assertEquals(true, data(call("GET", "", "u")).get("uploadDaily"));
        call("PUT", "", "u", "{\"autoUpload\":false}");
        assertEquals(false, data(call("GET", "", "u")).get("uploadDaily"));
    }

    @Test
    public void manualRunsEveryCollectTask() throws Exception {
        // A one-element array is used as the counter because the anonymous task can change an
        // element of a captured final local but cannot reassign the local.
        final int[] runs = {0};
        CloudAnalysisManager.registerRecordService(new AnalysisCollectTask() {
            public String getName() {
                return "testManual";
            }

            public String getCron() {
                return "";
            }

            public void collect() {
                runs[0]++;
            }
        });
        // The finally block unregisters the task, so it does not stay in the static registry and
        // run again in later manual runs.
        try {
            assertEquals("success", answer(call("GET", "/manual", "u")).get("data"));
            assertEquals(1, runs[0]);
        } finally {
            CloudAnalysisManager.unregisterService("testManual");
        }
    }

    /**
     * Verifying December 2019 to January 2020 builds one treasYYYYMM.zip per month. A range
     * starting next year, taken from the clock so it is always in the future, answers "failed" and
     * writes no package.
     */
    @Test
    public void verifyBuildsMissingPackagesAndRefusesAFutureStart() throws Exception {
        assertEquals("success", data(call("GET", "/verify" + range(2019, 12, 2020, 1), "u")).get("status"));
        assertTrue(workspaceFile("treasures/treas201912.zip").isFile());
        assertTrue(workspaceFile("treasures/treas202001.zip").isFile());
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertEquals("failed", data(call("GET", "/verify" + range(next, 1, next, 2), "u")).get("status"));
        assertFalse(workspaceFile("treasures/treas" + next + "01.zip").exists());
    }

    @Test
    public void downloadStreamsOneZipOfTheMonth() throws Exception {
        // Verify first, so the June 2019 package exists before it is downloaded.
        call("GET", "/verify" + range(2019, 6, 2019, 6), "u");
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort()
                + HostExample.DECISION_PATH + "/v10/cloud/analytics/download" + range(2019, 6, 2019, 6)).openConnection();
        // The body is a zip whose only entry is the month package treas201906.zip, so the package
        // is wrapped in an outer zip instead of being streamed bare.
        assertTrue(connection.getHeaderField("Content-disposition").endsWith("filename=treas201906.zip"));
        ZipInputStream zip = new ZipInputStream(connection.getInputStream());
        assertEquals("treas201906.zip", zip.getNextEntry().getName());
        assertNull(zip.getNextEntry());
    }

    @Test
    public void uploadSendsMissingMonthsAndTheCheckListsThem() throws Exception {
        data(call("GET", "", "u"));
        // The check range, November 2018 to February 2019, is wider than the uploaded months, so
        // the check must list only the two months that were sent.
        String check = "/upload/check" + range(2018, 11, 2019, 2);
        assertEquals(new JSONArray(), data(call("GET", check, "u")).get("existTime"));
        assertEquals("success", answer(call("GET", "/upload" + range(2018, 12, 2019, 1) + "&cover=false", "u")).get("data"));
        assertEquals("[\"201812\",\"201901\"]", data(call("GET", check, "u")).get("existTime").toString());

        // With the local December package deleted, cover=false leaves it absent, so a month the
        // check already lists is skipped and not rebuilt. cover=true builds and sends it again, so
        // the file reappears.
        File held = workspaceFile("treasures/treas201812.zip");
        assertTrue(held.delete());
        call("GET", "/upload" + range(2018, 12, 2018, 12) + "&cover=false", "u");
        assertFalse("a held month is skipped", held.exists());
        call("GET", "/upload" + range(2018, 12, 2018, 12) + "&cover=true", "u");
        assertTrue("cover uploads it again", held.exists());

        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A future month is refused with this error code even when cover is true.
        assertEquals("21300085", answer(call("GET", "/upload" + range(next, 1, next, 1) + "&cover=true", "u")).get("errorCode"));
    }

    @Test
    public void uploadCheckFailsWithoutAToken() throws Exception {
        final MarketConfig config = MarketConfig.getInstance();
        final String key = config.getCloudOperationMaintenanceAppKey();
        final String secret = config.getCloudOperationMaintenanceAppSecret();
        String tokenUrl = CloudCenter.getInstance().acquireConf("market.analyze.app", "");
        // A blank app key and a token address on port 1 of localhost mean no token can be fetched,
        // so the check answers "failed". The finally block restores the address, key and secret.
        config.setCloudOperationMaintenanceAppKey("");
        CloudCenter.getInstance().setConf("market.analyze.app", "http://127.0.0.1:1/none");
        try {
            assertEquals("failed", data(call("GET", "/upload/check" + range(2018, 1, 2018, 2), "u")).get("status"));
        } finally {
            CloudCenter.getInstance().setConf("market.analyze.app", tokenUrl);
            config.setCloudOperationMaintenanceAppKey(key);
            config.setCloudOperationMaintenanceAppSecret(secret);
        }
    }

    @Test
    public void agreementIsAPdf() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort()
                + HostExample.DECISION_PATH + "/v10/cloud/analytics/agreement").openConnection();
        assertTrue(connection.getContentType().startsWith("application/pdf"));
        byte[] head = new byte[5];
        assertEquals(5, connection.getInputStream().read(head));
        // "%PDF-" is the signature that opens every PDF file, so this checks the body as well as
        // the content type.
        assertEquals("%PDF-", new String(head, "US-ASCII"));
    }

    @Test
    public void pluginManagerDisablesAndUpdatesThePlugin() throws Exception {
        PluginContext context = PluginManager.getContext(CloudAnalyticsConstants.PLUGIN_ID);
        // The version, the workspace and, in the finally block, the active flag are restored so
        // later tests see the plug-in as it was.
        String version = context.getVersion();
        Workspace current = WorkContext.getCurrent();
        File workspace = current.getPath();
        try {
            call("GET", "/plugin/disabled", "u");
            assertFalse(context.isActive());

            // The POST publishes version 2.0.0 of the plug-in to the test cloud's store, which the
            // store installation then fetches.
            URL store = new URL(host.getCloud().url("/store/plugin?id=" + CloudAnalyticsConstants.PLUGIN_ID + "&version=2.0.0"));
            HttpURLConnection publish = (HttpURLConnection) store.openConnection();
            publish.setRequestMethod("POST");
            assertEquals(200, publish.getResponseCode());
            call("PUT", "/store/installation", "u");
            assertEquals("2.0.0", context.getVersion());

            // The update zip holds only a plugin.xml naming this plug-in at version 3.0.0. The
            // disk installation takes its path as the id parameter.
            File zip = new File(workspace, "update.zip");
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            out.putNextEntry(new ZipEntry("plugin.xml"));
            out.write(("<plugin><id>" + CloudAnalyticsConstants.PLUGIN_ID + "</id><version>3.0.0</version></plugin>").getBytes("UTF-8"));
            out.close();
            call("PUT", "/disk/installation?id=" + zip.getAbsolutePath(), "u");
            assertEquals("3.0.0", context.getVersion());

            // After switching to a workspace built with true as the second argument, both store
            // and disk installation are refused with the same error code.
            WorkContext.switchTo(new Workspace(workspace, true));
            assertEquals("21300081", answer(call("PUT", "/store/installation", "u")).get("errorCode"));
            assertEquals("21300081", answer(call("PUT", "/disk/installation?id=" + zip.getAbsolutePath(), "u")).get("errorCode"));
        } finally {
            WorkContext.switchTo(current);
            context.setActive(true);
            context.setVersion(version);
        }
    }

    @Test
    public void storedEmailStopsBothRemindersAndTheDialogStopsPerUser() throws Exception {
        // Ignoring the dialog is per user: it stops for "dialog-a" only, and "dialog-b" still sees
        // it.
        call("POST", "/config/email/dialog/disabled", "dialog-a");
        assertEquals(false, data(call("GET", "", "dialog-a")).get("showEmailSettingDialog"));
        assertEquals(true, data(call("GET", "", "dialog-b")).get("showEmailSettingDialog"));

        // Once an email is stored, it is returned by GET /config/email, and a user the dialog and
        // toast lists have never seen ("dialog-c") gets neither reminder.
        call("PUT", "/config/email?email=ops@example.com", "u");
        assertEquals("ops@example.com", data(call("GET", "/config/email", "u")).get("email"));
        JSONObject info = data(call("GET", "", "dialog-c"));
        assertEquals(false, info.get("showEmailSettingToast"));
        assertEquals(false, info.get("showEmailSettingDialog"));
    }
}
