/*
 * Runs plugin-update reporting once the plugin launches. start registers the "treasures" resource
 * folder and hands collectUpdatePlugins to a background thread pool, so launch does not wait on
 * file or network work. That method reads the update-plugins file, compares each listed plugin's
 * recorded version with the currently installed version, and submits one success or failure metric
 * per auto-updating plugin. The file is deleted after processing so the same updates are not
 * reported again.
 */
package com.fr.plugin.cloud.analytics.core;

import com.fr.concurrent.NamedThreadFactory;
import com.fr.general.IOUtils;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.io.base.WebInfResourceFolders;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.utils.PluginUtils;
import com.fr.plugin.context.PluginContexts;
import com.fr.stable.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class LaunchHelper {

    /**
     * Identifier passed with every FocusPoint this class submits.
     */
    private static final String ID = "FR-F5009";

    private static final String PLUGIN = "plugin";
    private static final String OLD_VERSION = "oldVersion";
    private static final String NEW_VERSION = "newVersion";
    private static final String UPDATE_RESULT = "updateResult";

    private static final String SUCCESS = "success";
    private static final String FAILED = "failed";

    /**
     * Cached pool created through the plugin context, shared by all start calls.
     */
    private static final ExecutorService collectUpdate = PluginContexts.currentContext().newCachedThreadPool(
            new NamedThreadFactory("CloudAnalyticsCollectUpdate"));

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LaunchHelper INSTANCE = null;

    private LaunchHelper() {
    }

    public static LaunchHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (LaunchHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LaunchHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void start() {
        WebInfResourceFolders.add("treasures");
        collectUpdate.execute(new Runnable() {
            @Override
            public void run() {
                collectUpdatePlugins();
            }
        });
    }


    private void collectUpdatePlugins() {
        // When the file is absent or the server is offline nothing happens and the file is kept
        // for a later run.
        if (ResourceIOUtils.exist(CloudAnalyticsConstants.UPDATE_PLUGINS_FILE) && PluginUtils.isOnline()) {
            try {
                // If the file's content is not a JSON array, the cast fails and the outer catch
                // logs it; the file is still deleted.
                JSONArray updatePlugins = (JSONArray) JSONFactory.createJSON(
                        JSON.ARRAY,
                        IOUtils.inputStream2String(ResourceIOUtils.read(CloudAnalyticsConstants.UPDATE_PLUGINS_FILE)));
                JSONArray installationPluginList = PluginUtils.getInstallationPluginList();
                for (Object obj : updatePlugins) {
                    final JSONObject updatePlugin = (JSONObject) obj;
                    String pluginId = updatePlugin.optString("pluginId");
                    try {
                        // Plugins without auto update enabled get no metric at all.
                        if (!PluginUtils.isAutoUpdate(pluginId)) {
                            continue;
                        }
                        // The old version comes from the plugin's own entry in the update file,
                        // defaulting to "" when absent, and the new version from what is currently
                        // loaded.
                        final String oldVersion = PluginUtils.searchPlugins(pluginId, updatePlugins)
                                .optString("pluginVersion", "");
                        final String newVersion = PluginUtils.getCurrentPluginVersion(pluginId);
                        // Success needs the plugin to be installed and its version to have
                        // changed; an unchanged version, e.g. 1.2 before and 1.2 now, is reported
                        // as failed.
                        if (PluginUtils.containsPlugin(pluginId, installationPluginList)
                                && !newVersion.equals(oldVersion)) {
                            final Map<String, Object> updateSuccess = new HashMap<String, Object>();
                            updateSuccess.put(PLUGIN, PluginUtils.getCurrentPluginName(pluginId));
                            updateSuccess.put(OLD_VERSION, oldVersion);
                            updateSuccess.put(NEW_VERSION, newVersion);
                            updateSuccess.put(UPDATE_RESULT, SUCCESS);
                            MetricRegistry.getMetric().submit(FocusPoint
                                    .create(ID, "", Original.EMBED, updateSuccess));
                        } else {
                            final Map<String, Object> updateFailed = new HashMap<String, Object>();
                            updateFailed.put(PLUGIN, PluginUtils.getCurrentPluginName(pluginId));
                            updateFailed.put(OLD_VERSION, oldVersion);
                            updateFailed.put(NEW_VERSION, newVersion);
                            updateFailed.put(UPDATE_RESULT, FAILED);
                            MetricRegistry.getMetric().submit(FocusPoint
                                    .create(ID, "", Original.EMBED, updateFailed));
                        }
                    } catch (Exception ignore) {
                    }
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            } finally {
                // Runs whenever processing was attempted, even after an error, so a broken file is
                // not read again on the next launch.
                CommonUtils.deleteFile(new File(ResourceIOUtils.getRealPath(CloudAnalyticsConstants.UPDATE_PLUGINS_FILE)));
            }
        }
    }
}
