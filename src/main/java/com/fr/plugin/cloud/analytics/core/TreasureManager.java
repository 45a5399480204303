/*
 * Uploads one month's treasures package to the cloud. upload builds or reuses the month's zip
 * under treasures, asks CloudCenterUtils for a signed URL under the server's maintenance id, and
 * sends the file's bytes with an HTTP PUT. One lazily created instance is shared through
 * getInstance.
 */
package com.fr.plugin.cloud.analytics.core;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.config.MarketConfig;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.general.IOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.utils.CloudCenterUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads the month packages under treasures/ to the cloud.
 */
public class TreasureManager {

    private static final String TREASURES_PATH = "treasures";
    private static final String FILE_NAME = "treas";
    private static final int TIMEOUT = 30 * 1000;

    private static volatile TreasureManager instance = null;

    private TreasureManager() {
    }

    public static TreasureManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (TreasureManager.class) {
                if (instance == null) {
                    instance = new TreasureManager();
                }
            }
        }
        return instance;
    }

    /**
     * Puts treasures/treasYYYYMM.zip to a signed upload URL. The package is built first when it is
     * missing, or always when force is set. True when the cloud accepted it.
     */
    public boolean upload(int year, int month, boolean force) {
        // The month is zero-padded, so month 4 gives a name ending in 04.zip.
        String name = FILE_NAME + year + String.format("%02d", month) + CloudAnalyticsConstants.ZIP_SUFFIX;
        String path = StableUtils.pathJoin(TREASURES_PATH, name);
        if (force || !ResourceIOUtils.exist(path)) {
            CloudAnalysisManager.exportSpecificMonth(year, month);
        }
        // The remote name is the maintenance id path-joined with the package name.
        String url = CloudCenterUtils.generateSignedUploadUrl(
                StableUtils.pathJoin(MarketConfig.getInstance().getCloudOperationMaintenanceId(), name));
        // Gives up without connecting when no URL could be signed or the export did not produce
        // the file.
        if (StringUtils.isBlank(url) || !ResourceIOUtils.exist(path)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/zip");
            // The whole file is read into memory and written in one go, and the stream is closed
            // in finally even if the write fails.
            OutputStream out = connection.getOutputStream();
            try {
                out.write(IOUtils.inputStream2Bytes(ResourceIOUtils.read(path)));
            } finally {
                out.close();
            }
            // Only status 200 counts as success; any other status or any exception returns false,
            // and the connection is disconnected in finally either way.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
