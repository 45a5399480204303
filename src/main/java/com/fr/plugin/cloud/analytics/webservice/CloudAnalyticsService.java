/*
 * Serves the web endpoints of a cloud analytics plugin: monthly data packages, uploads to the
 * market service, plugin updates and email-reminder settings. Credentials come from a market
 * service token; its key and secret are stored in MarketConfig and read back by getClient whenever
 * a remote request is made. Data months are handled through package files under the treasures
 * folder, each named treas followed by a four-digit-padded year and two-digit month. Email
 * reminder state lives in CloudAnalyticsConfig as comma-joined user lists capped at five names.
 * Every write to either config goes through Configurations.update.
 */
package com.fr.plugin.cloud.analytics.webservice;

import com.fr.analysis.cloud.AnalysisFileFilter;
import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.base.passport.FinePassportListenerAdapter;
import com.fr.base.passport.FinePassportManager;
import com.fr.base.top.MarketApiClient;
import com.fr.base.top.MarketServiceToken;
import com.fr.base.top.exception.ApiException;
import com.fr.base.top.impl.DefaultMarketApiResponse;
import com.fr.cluster.ClusterBridge;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.config.Configuration;
import com.fr.config.MarketConfig;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.v10.plugin.PluginService;
import com.fr.general.CloudCenter;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.TreasureManager;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.request.CloudAnalyzeAppInfoRequest;
import com.fr.plugin.cloud.analytics.core.request.CloudAnalyzeLackMonthRequest;
import com.fr.plugin.cloud.analytics.core.request.CloudAnalyzeUploadCheckRequest;
import com.fr.plugin.cloud.analytics.core.utils.CloudCenterUtils;
import com.fr.plugin.cloud.analytics.core.utils.JDatetimeUtils;
import com.fr.plugin.cloud.analytics.core.utils.PluginUtils;
import com.fr.plugin.cloud.analytics.core.utils.StringHelper;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsConfigBean;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTimeBean;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTreasureBean;
import com.fr.plugin.context.PluginContexts;
import com.fr.plugin.context.PluginMarker;
import com.fr.plugin.manage.control.AbstractDealPreTaskCallback;
import com.fr.plugin.manage.control.PluginControllerHelper;
import com.fr.plugin.manage.control.PluginTask;
import com.fr.plugin.manage.control.PluginTaskResult;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.third.javax.annotation.Nullable;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;
import com.fr.transaction.WorkerAdaptor;
import com.fr.workspace.WorkContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CloudAnalyticsService {

    private static final String UPLOAD_ERROR_CODE = "21300085";
    /**
     * Resolved once, when the class loads, in whatever locale the provider returns at that time.
     */
    private static final String UPLOAD_ERROR_CODE_MESSAGE = InterProviderFactory.getProvider().getLocText("Dec-Intelligent_Cloud_Analytics_File_Upload_Failed");
    /**
     * The string "0", reported as the fixed reportCount in getInfo.
     */
    private static final String ZERO = String.valueOf(0);
    private static final String TREASURES_PATH = "treasures";
    private static final String FILE_NAME = "treas";
    private static final String ZIP_SUFFIX = CloudAnalyticsConstants.ZIP_SUFFIX;
    private static final String PLUGIN_ID = CloudAnalyticsConstants.PLUGIN_ID;
    /**
     * Resource path used only to ask for a signed upload URL in uploadCheck; a blank URL there is
     * treated as a failed time check.
     */
    private static final String TEST_FILE = "analyze/cloud-analytics";
    private static final String COMMA = ",";
    /**
     * Cap on how many users are stored in each reminder list; once a list splits into five or more
     * entries, neither prompt is shown to anyone.
     */
    private static final int MAX_EMAIL_SETTING_REMIND_USERS = 5;
    private static final String NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_CODE = "21300081";
    private static final String NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_MSG = "Dec-Intelligent_Cloud_No_Support_In_War_Or_Cluster";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private static volatile CloudAnalyticsService instance = null;
    /**
     * Thread pool used by the passport login listener to fetch a token off the caller's thread; it
     * shares its name with the fetchToken method, which Java keeps apart.
     */
    private static final ExecutorService fetchToken = PluginContexts.currentContext().newCachedThreadPool(new NamedThreadFactory("CloudOperationFetchToken"));

    /**
     * Lazily creates the single service. The second null check inside the lock stops two threads
     * that both saw null from each building one, so the constructor's listener registration runs
     * once.
     */
    public static CloudAnalyticsService getInstance() {
        if (instance == null) {
            synchronized (CloudAnalyticsService.class) {
                if (instance == null) {
                    instance = new CloudAnalyticsService();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the login listener before checking the token. A login that happens later triggers
     * a fresh fetch, and a passport that is already signed in gets a token right away.
     */
    private CloudAnalyticsService() {
        registerListener();
        checkToken();
    }

    /**
     * The two show flags are computed before disabledEmailToast records this user, so the toast is
     * reported as visible on this call and suppressed on later ones.
     */
    public Map<String, Object> getInfo(String username) {
        boolean isOnline = PluginUtils.isOnline();
        boolean showEmailSettingToast = showEmailSettingToast(username);
        boolean showEmailSettingDialog = showEmailSettingDialog(username);

        // Only online servers try to fetch a missing token. The second check reads availability
        // again after that attempt, so the app name is refreshed only when a token is present at
        // that point.
        if (!MarketConfig.getInstance().isCloudOperationMaintenanceTokenAvailable() && isOnline) {
            fetchToken();
        }

        if (MarketConfig.getInstance().isCloudOperationMaintenanceTokenAvailable() && isOnline) {
            updateApplicationName();
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", MarketConfig.getInstance().getCloudOperationMaintenanceId());
        map.put("username", MarketConfig.getInstance().getBbsUsername());
        map.put("open", MarketConfig.getInstance().isCloudOperationMaintenanceAvailable());
        map.put("online", isOnline);
        map.put("cluster", ClusterBridge.isClusterMode());
        map.put("applicationName", MarketConfig.getInstance().getCloudOperationMaintenanceAppName());
        map.put("reportCount", ZERO);
        map.put("functionList", new ArrayList<String>());
        map.put("uploadDaily", MarketConfig.getInstance().isCloudOperationMaintenanceAutoUpload());
        map.put("pluginId", PLUGIN_ID);
        map.put("currentVersion", PluginUtils.getCurrentPluginVersion(PLUGIN_ID));
        // Offline servers are reported as up to date, and the long-time-not-updated flag can only
        // be true while offline.
        map.put("isLatestVersion", !isOnline || PluginUtils.isLatestPluginVersion(PLUGIN_ID));
        map.put("longTimeNotUpdated", !isOnline && PluginUtils.longTimeNotUpdated(PLUGIN_ID));
        map.put("autoUpdate", PluginUtils.isAutoUpdate(PLUGIN_ID));
        map.put("showUpdateToast", CloudAnalyticsConfig.getInstance().getPluginUpdateToast());
        map.put("showEmailSettingToast", showEmailSettingToast);
        map.put("showEmailSettingDialog", showEmailSettingDialog);

        // Writes the current id back to MarketConfig inside a config transaction; see refreshId.
        refreshId();

        if (showEmailSettingToast) {
            disabledEmailToast(username);
        }

        return map;
    }

    /**
     * Persists only the auto-upload switch from the bean; no other bean field is read.
     */
    public void setConfig(final CloudAnalyticsConfigBean bean) {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                MarketConfig.getInstance().setCloudOperationMaintenanceAutoUpload(bean.isAutoUpload());
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{MarketConfig.class};
            }
        });
    }

    /**
     * Makes sure a package file exists for each month in the range, exporting any month whose zip
     * is absent. Success is reported without checking whether the exports produced files.
     */
    public Map<String, Object> verify(CloudAnalyticsTimeBean beginTime, CloudAnalyticsTimeBean endTime) {
        // 检查开始时间是否是未来的月份
        if (JDatetimeUtils.isFutureMonth(beginTime)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("status", "failed");
            map.put("message", "Dec-Cloud_Operation_Maintenance_Data_Pack_Not_Exist");
            return map;
        }

        List<CloudAnalyticsTimeBean> includedYearMonthBeans = JDatetimeUtils.getIncludedYearMonthBeans(beginTime, endTime);
        for (CloudAnalyticsTimeBean bean : includedYearMonthBeans) {
            int year = bean.getYear();
            int month = bean.getMonth();
            // For month 3 the name part is treas, then the year, then "03"; the zip suffix is
            // added for the existence check.
            String path = StableUtils.pathJoin(TREASURES_PATH,
                    FILE_NAME + year + String.format("%02d", month));
            if (!ResourceIOUtils.exist(path + ZIP_SUFFIX)) {
                CloudAnalysisManager.exportSpecificMonth(year, month);
            }
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("status", "success");
        map.put("message", "Dec-Cloud_Operation_Maintenance_Data_Pack_Verify_Success");
        return map;
    }

    /**
     * Merges the local package files of every month in the range into one file and names it for
     * download.
     */
    public CloudAnalyticsTreasureBean getTreasureBean(CloudAnalyticsTimeBean beginTime, CloudAnalyticsTimeBean endTime) throws Exception {

        final List<CloudAnalyticsTimeBean> includedYearMonthBeans = JDatetimeUtils.getIncludedYearMonthBeans(beginTime, endTime);

        // A file is accepted when its name contains the treas-year-month stem of any month in the
        // range. Matching is by substring, so any name holding that stem qualifies.
        AnalysisFileFilter filter = new AnalysisFileFilter() {
            @Override
            public boolean accept(String name) {
                boolean isPackage = false;
                for (CloudAnalyticsTimeBean bean : includedYearMonthBeans) {
                    int year = bean.getYear();
                    int month = bean.getMonth();
                    String fileName = FILE_NAME + year + String.format("%02d", month);
                    if (name.contains(fileName)) {
                        isPackage = true;
                    }
                }
                return isPackage;
            }
        };

        String file = CloudAnalysisManager.mergeFile(filter);

        // A single month keeps its own zip name. Any other count, including an empty range, falls
        // back to the generic treasures zip name.
        if (includedYearMonthBeans.size() == 1) {
            CloudAnalyticsTimeBean bean = includedYearMonthBeans.get(0);
            String name = FILE_NAME + bean.getYear() + String.format("%02d", bean.getMonth()) + ZIP_SUFFIX;
            return new CloudAnalyticsTreasureBean(name, file);
        } else {
            String name = TREASURES_PATH + ZIP_SUFFIX;
            return new CloudAnalyticsTreasureBean(name, file);
        }
    }

    /**
     * Asks the market service which months in the range already have uploaded data. Null means no
     * client, an API or JSON error, or an unparsable body; callers read null as a connection
     * failure. A body without a data array also yields null through optJSONArray.
     */
    public JSONArray getExistTime(CloudAnalyticsTimeBean beginTime, CloudAnalyticsTimeBean endTime) {
        MarketApiClient client = getClient();
        if (client != null) {
            try {
                // Start and end are sent as the year followed by the zero-padded month, the same
                // form upload later looks up in the returned array.
                DefaultMarketApiResponse response = client.execute(new CloudAnalyzeUploadCheckRequest().setAppId(MarketConfig.getInstance().getCloudOperationMaintenanceId()).setStartTime(beginTime.getYear() + String.format("%02d", beginTime.getMonth())).setEndTime(endTime.getYear() + String.format("%02d", endTime.getMonth())));
                try {
                    JSONObject json = (JSONObject) JSONFactory.createJSON(JSON.OBJECT, response.getResponse());
                    if (json == null) {
                        return null;
                    } else {
                        return json.optJSONArray("data");
                    }
                } catch (JSONException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            } catch (ApiException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Same request pattern as getExistTime, asking only by app id for the months the service
     * reports as missing. The raw JSON is logged at debug level before the data array is returned.
     */
    public JSONArray getLackMonth() {
        MarketApiClient client = getClient();
        if (client != null) {
            try {
                DefaultMarketApiResponse response = client.execute(new CloudAnalyzeLackMonthRequest().setAppId(MarketConfig.getInstance().getCloudOperationMaintenanceId()));
                try {
                    JSONObject json = (JSONObject) JSONFactory.createJSON(JSON.OBJECT, response.getResponse());
                    if (json == null) {
                        return null;
                    } else {
                        FineLoggerFactory.getLogger().debug(json.toString());
                        return json.optJSONArray("data");
                    }
                } catch (JSONException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            } catch (ApiException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * The signed-URL probe runs first, so a failed signing is reported with the time-verification
     * message before any network check of existing months.
     */
    public Map<String, Object> uploadCheck(CloudAnalyticsTimeBean beginTime, CloudAnalyticsTimeBean endTime) {
        String signedUploadUrl = CloudCenterUtils.generateSignedUploadUrl(TEST_FILE);
        if (StringUtils.isBlank(signedUploadUrl)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("status", "failed");
            map.put("message", InterProviderFactory.getProvider().getLocText("Dec-Intelligent_Cloud_Analytics_System_Time_Verified_Failed"));
            return map;
        }

        JSONArray existTimes = getExistTime(beginTime, endTime);
        if (existTimes != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("status", "success");
            // 存在的日志时间
            map.put("existTime", existTimes);
            return map;
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("status", "failed");
            map.put("message", InterProviderFactory.getProvider().getLocText("Dec-Cloud_Operation_Maintenance_Market_Connected_Failed"));
            return map;
        }
    }

    /**
     * Succeeds only when every month in the range is counted. A month counts if it is already on
     * the server and not forced, or if its upload returns true.
     */
    public Response upload(CloudAnalyticsTimeBean beginTime, CloudAnalyticsTimeBean endTime, boolean forceToUpload) {
        // 检查开始时间是否是未来的月份
        if (JDatetimeUtils.isFutureMonth(beginTime)) {
            return Response.error(UPLOAD_ERROR_CODE, UPLOAD_ERROR_CODE_MESSAGE);
        }
        // 文件上传成功数量
        int total = 0;

        // When this is null the loop below is skipped and total stays 0. The result is then an
        // error whenever the range holds at least one month.
        JSONArray existTimes = getExistTime(beginTime, endTime);

        List<CloudAnalyticsTimeBean> includedYearMonthBeans = JDatetimeUtils.getIncludedYearMonthBeans(beginTime, endTime);
        if (existTimes != null) {
            for (CloudAnalyticsTimeBean bean : includedYearMonthBeans) {
                int year = bean.getYear();
                int month = bean.getMonth();
                String time = year + String.format("%02d", month);
                // 检查当前文件是否存在时不上传
                if (!forceToUpload && existTimes.contains(time)) {
                    total++;
                    continue;
                }

                // 上传前先打包
                String path = StableUtils.pathJoin(TREASURES_PATH,
                        FILE_NAME + time);

                // 压缩包不存在的话先压缩
                if (!ResourceIOUtils.exist(path + ZIP_SUFFIX)) {
                    CloudAnalysisManager.exportSpecificMonth(year, month);
                }

                // 上传
                if (TreasureManager.getInstance().upload(year, month, false)) {
                    total++;
                }
            }
        }

        if (total == includedYearMonthBeans.size()) {
            return Response.success();
        } else {
            return Response.error(UPLOAD_ERROR_CODE, UPLOAD_ERROR_CODE_MESSAGE);
        }
    }

    /**
     * Builds the marker string as the plugin id, an underscore and the installed version, the form
     * changeInstallPluginStatus receives here.
     */
    public Response pluginDisabled(HttpServletRequest req, HttpServletResponse res) throws Exception {
        return PluginService.getInstance()
                .changeInstallPluginStatus(req, res,
                        PLUGIN_ID + "_" + PluginUtils.getCurrentPluginVersion(PLUGIN_ID),
                        StringUtils.EMPTY);
    }

    /**
     * WAR deployments are refused before any update work starts. Otherwise the installed version's
     * marker is passed on to be replaced by the latest online version.
     */
    public Response pluginUpdateFromStore(HttpServletRequest req, HttpServletResponse res) throws Exception {
        if (WorkContext.getCurrent().isWarDeploy()) {
            return Response.error(NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_CODE, NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_MSG);
        }
        return updateStorePlugin(PLUGIN_ID + "_" + PluginUtils.getCurrentPluginVersion(PLUGIN_ID));
    }

    /**
     * Answers success once updatePluginOnline returns. Any exception from it propagates to the
     * caller instead of becoming an error response.
     */
    private Response updateStorePlugin(String pluginId) throws Exception {
        updatePluginOnline(com.fr.decision.webservice.v10.plugin.helper.PluginUtils.createPluginMarker(pluginId));
        return Response.success();
    }

    /**
     * The target version is read from the version entry of the latest plugin info. An update task
     * is built from the current marker to that version, and a one-count latch is released by the
     * allDone callback.
     */
    private void updatePluginOnline(PluginMarker fromPluginMarker) throws Exception {
        try {
            String newPluginVersion = (String) com.fr.decision.webservice.v10.plugin.helper.PluginUtils.getLatestPluginInfo(fromPluginMarker.getPluginID()).get("version");
            final PluginMarker toPluginMarker = PluginMarker.create(fromPluginMarker.getPluginID(), newPluginVersion);
            final PluginTask task = PluginTask.updateTask(fromPluginMarker, toPluginMarker);
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            PluginControllerHelper.updateOnline(fromPluginMarker, toPluginMarker, new AbstractDealPreTaskCallback(task) {
                @Override
                protected void allDone(PluginTaskResult result) {
                    countDownLatch.countDown();
                }

                // Progress reports are ignored; only completion is observed.
                @Override
                public void updateProgress(String p, double uploadedBytes) {

                }
            });
            // Waits at most five seconds for the update callback, then returns whether or not
            // allDone has fired. The caller answers success unless an exception was thrown.
            countDownLatch.await(5L, TimeUnit.SECONDS);
        } catch (Exception e) {
            // Logs and rethrows so the web layer still sees the failure.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Same WAR check as the store update, after which the disk file path is handed on unchanged.
     */
    public Response pluginUpdateFromDisk(HttpServletRequest req, HttpServletResponse res, String filePath) throws Exception {
        if (WorkContext.getCurrent().isWarDeploy()) {
            return Response.error(NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_CODE, NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_MSG);
        }
        return PluginService.getInstance().updateDiskPlugin(req, res, filePath, StringUtils.EMPTY);
    }

    public Map<String, Object> getEmail() {
        Map<String, Object> res = new HashMap<String, Object>();
        res.put("email", CloudAnalyticsConfig.getInstance().getEmail());
        return res;
    }

    public Response setEmail(final String email) {
        Configurations.update(new WorkerAdaptor(CloudAnalyticsConfig.class) {
            @Override
            public void run() {
                CloudAnalyticsConfig.getInstance().setEmail(email);
            }
        });
        return Response.success();
    }

    /**
     * Adds the user to the dialog-ignored list. showEmailSettingDialog then returns false for
     * them, and for everyone once the list reaches five names.
     */
    public Response disabledEmailDialog (String username) {
        // The new list string is computed before the transaction, so the worker only stores a
        // ready value.
        final String emailSettingDialogIgnoredUsers = updateUserStr(CloudAnalyticsConfig.getInstance().getEmailSettingDialogIgnoredUsers(), username);

        Configurations.update(new WorkerAdaptor(CloudAnalyticsConfig.class) {
            @Override
            public void run() {
                CloudAnalyticsConfig.getInstance().setEmailSettingDialogIgnoredUsers(emailSettingDialogIgnoredUsers);
            }
        });

        return Response.success();
    }

    /**
     * Returns a client only when a token is usable. The short-circuit means a new token is fetched
     * only when the stored one is unavailable. The key and secret are then read back from
     * MarketConfig, where saveToken put them.
     */
    @Nullable
    public MarketApiClient getClient() {
        if (MarketConfig.getInstance().isCloudOperationMaintenanceTokenAvailable() || fetchToken().isAvailable()) {
            return new MarketApiClient(MarketConfig.getInstance().getCloudOperationMaintenanceAppKey(), MarketConfig.getInstance().getCloudOperationMaintenanceAppSecret());
        } else {
            FineLoggerFactory.getLogger().error("can not fetch cloud analyze token.");
            return null;
        }
    }

    /**
     * Requests a token from the address configured under the market.analyze.app key, using the
     * built-in address when none is set. The result is saved whatever its state and returned so
     * callers can test isAvailable themselves.
     */
    private MarketServiceToken fetchToken() {
            MarketServiceToken token = MarketApiClient.fetchServiceToken(
                    CloudCenter.getInstance().acquireConf("market.analyze.app", "https://market.vendor.example/api/v1/analyze"));
            saveToken(token);
            return token;
    }

    /**
     * Runs once from the constructor and fetches only when the passport is available and no usable
     * token is stored.
     */
    private void checkToken() {
        if (MarketConfig.getInstance().isFinePassportAvailable()) {
            if (!MarketConfig.getInstance().isCloudOperationMaintenanceTokenAvailable()) {
                fetchToken();
            }
        }
    }

    /**
     * Adds a user to a comma-joined list without duplicates. An empty list returns just the
     * username; "a,b" with "c" gives "a,b,c". A list already holding five or more names is
     * rejoined unchanged, so the new user is dropped.
     */
    private String updateUserStr(String usersStr, String username) {
        if (StringUtils.isNotEmpty(usersStr)) {
            List<String> users = new ArrayList<String>(Arrays.asList(usersStr.split(COMMA)));
            if (users.size() < MAX_EMAIL_SETTING_REMIND_USERS) {
                if (!users.contains(username)) {
                    users.add(username);
                }
            }

            return StringHelper.join(users.toArray(), COMMA);
        }

        return username;
    }

    /**
     * Records that the toast was shown to this user; getInfo calls it right after reporting the
     * toast.
     */
    private void disabledEmailToast(String username) {
        final String emailSettingToastDisplayedUsers = updateUserStr(CloudAnalyticsConfig.getInstance().getEmailSettingToastDisplayedUsers(), username);
        Configurations.update(new WorkerAdaptor(CloudAnalyticsConfig.class) {
            @Override
            public void run() {
                CloudAnalyticsConfig.getInstance().setEmailSettingToastDisplayedUsers(emailSettingToastDisplayedUsers);
            }
        });
    }

    /**
     * Each successful passport login queues a token fetch on the fetchToken pool, so the login
     * callback does not wait on the network.
     */
    private void registerListener() {
        FinePassportManager.getInstance().addPassportListener(new FinePassportListenerAdapter() {
            @Override
            public void onLoginSuccess() {
                fetchToken.execute(new Runnable() {
                    @Override
                    public void run() {
                        fetchToken();
                    }
                });
            }
        });
    }

    /**
     * Only a non-empty app_name inside the data object replaces the stored application name. A
     * missing body, missing data or empty name leaves it as it was.
     */
    private void updateApplicationName() {
        MarketApiClient client = getClient();
        if (client != null) {
            try {
                DefaultMarketApiResponse response = client.execute(new CloudAnalyzeAppInfoRequest().setAppId(MarketConfig.getInstance().getCloudOperationMaintenanceId()));
                JSONObject json = (JSONObject) JSONFactory.createJSON(JSON.OBJECT, response.getResponse());
                if (json != null) {
                    JSONObject dataObject = json.optJSONObject("data");
                    if (dataObject != null) {
                        String appName = dataObject.optString("app_name");
                        if (StringUtils.isNotEmpty(appName)) {
                            MarketConfig.getInstance().setCloudOperationMaintenanceAppName(appName);
                        }
                    }
                }
            } catch (ApiException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * Sets the maintenance id to the value it already holds, inside a MarketConfig transaction.
     */
    private void refreshId() {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                MarketConfig.getInstance().setCloudOperationMaintenanceId(MarketConfig.getInstance().getCloudOperationMaintenanceId());
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{MarketConfig.class};
            }
        });
    }

    /**
     * Stores both halves of the token in one transaction, so getClient reads a key and secret
     * written together.
     */
    private void saveToken(final MarketServiceToken token) {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                MarketConfig.getInstance().setCloudOperationMaintenanceAppKey(token.getAppKey());
                MarketConfig.getInstance().setCloudOperationMaintenanceAppSecret(token.getAppSecret());
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{MarketConfig.class};
            }
        });
    }

    /**
     * The displayed-users list is split on commas. An empty string splits into one empty element
     * and counts as one entry, and "a,b,c,d,e" reaches the cap of five.
     */
    private boolean showEmailSettingToast(String username) {
        // 用户已经设置邮箱则不提示
        if (StringUtils.isNotEmpty(CloudAnalyticsConfig.getInstance().getEmail())) {
            return false;
        }

        String emailSettingToastDisplayedUsers = CloudAnalyticsConfig.getInstance().getEmailSettingToastDisplayedUsers();

        // 提醒人数达到5人则不再提示
        if (emailSettingToastDisplayedUsers.split(COMMA).length >= MAX_EMAIL_SETTING_REMIND_USERS) {
            return false;
        }

        // 用户已经提示过则不提醒
        if (Arrays.asList(emailSettingToastDisplayedUsers.split(COMMA)).contains(username)) {
            return false;
        }

        return true;
    }

    /**
     * Same three checks as the toast, against the dialog-ignored list that disabledEmailDialog
     * fills. The toast and the dialog keep separate counts.
     */
    private boolean showEmailSettingDialog(String username) {
        // 用户已经设置邮箱则不提示
        if (StringUtils.isNotEmpty(CloudAnalyticsConfig.getInstance().getEmail())) {
            return false;
        }

        String emailSettingDialogIgnoredUsers = CloudAnalyticsConfig.getInstance().getEmailSettingDialogIgnoredUsers();

        // 提醒人数达到5人则不再提示
        if (emailSettingDialogIgnoredUsers.split(COMMA).length >= MAX_EMAIL_SETTING_REMIND_USERS) {
            return false;
        }

        // 用户已经提示过则不提醒
        if (Arrays.asList(emailSettingDialogIgnoredUsers.split(COMMA)).contains(username)) {
            return false;
        }

        return true;
    }
}
