/*
 * Registers this plugin's collection tasks, export tasks, solid-record tasks and a set of
 * configuration objects with the platform's static managers when the module starts, and removes
 * the tasks by name when it stops. start runs registerConfig first, which hands configuration
 * instances to ConfigExportManager. It then registers record services and export services with
 * CloudAnalysisManager, and solid-record tasks with SolidRecordManager. stop clears the same three
 * groups using string keys. It relies on each key agreeing with the name the registered task
 * exposes, as BaseTemplateRecordTask.KEY agrees with that task's key(). The configurations added
 * by registerConfig are never unregistered here.
 */
package com.fr.plugin.cloud.analytics.core.register.impl;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.analysis.export.ConfigExportManager;
import com.fr.base.ServerConfig;
import com.fr.cluster.engine.base.FineClusterConfig;
import com.fr.config.EmailServerConfig;
import com.fr.config.MarketConfig;
import com.fr.data.impl.config.LifecycleConfig;
import com.fr.decision.config.AppearanceConfig;
import com.fr.decision.config.BackupConfig;
import com.fr.decision.config.FSConfig;
import com.fr.decision.config.IntelliReleaseConfig;
import com.fr.decision.config.LogCleanConfig;
import com.fr.decision.config.LoginLockConfig;
import com.fr.decision.config.LoginVerificationConfig;
import com.fr.decision.config.PasswordStrategyConfig;
import com.fr.decision.config.PreventSqlInjConfig;
import com.fr.decision.config.PrewarningConfig;
import com.fr.decision.config.TemplateAuthConfig;
import com.fr.decision.config.UserDataSetConfig;
import com.fr.decision.config.UserRemindConfig;
import com.fr.decision.config.WatermarkConfig;
import com.fr.decision.fileserver.FileServerConfig;
import com.fr.file.CacheConfig;
import com.fr.file.ConnectionConfig;
import com.fr.general.log.Log4jConfig;
import com.fr.plugin.cloud.analytics.collect.schedule.fr.schedule.ScheduleUsageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.AuthorityAssignCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.cluster.ClusterConfCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.conf.ConfEntityMessageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.connection.ConnectionCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.container.ContainerMessageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.customer.CustomerMessageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.dataset.DataSetUsageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.function.FunctionPossessCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.plugin.PluginUsageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.realtime.RealTimeUsageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.user.UserManagementCollectTask;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.register.ModuleCollector;
import com.fr.plugin.cloud.analytics.export.ConsumePointExportTask;
import com.fr.plugin.cloud.analytics.export.ErrorRecordExportTask;
import com.fr.plugin.cloud.analytics.export.ExecuteMessageExportTask;
import com.fr.plugin.cloud.analytics.export.ExecuteSqlMessageExportTask;
import com.fr.plugin.cloud.analytics.export.FocusPointExportTask;
import com.fr.plugin.cloud.analytics.export.GCRecordExportTask;
import com.fr.plugin.cloud.analytics.export.PackageInfoExportTask;
import com.fr.plugin.cloud.analytics.export.ProcessLogExportTask;
import com.fr.plugin.cloud.analytics.export.RealTimeUsageExportTask;
import com.fr.plugin.cloud.analytics.export.RecordOperateExportTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.cluster.BaseClusterConfRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.customer.BaseCustomerRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.function.BaseFunctionRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.server.BaseServerRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.system.BaseSystemRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.template.BaseBITemplateRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.template.BaseTemplateRecordTask;
import com.fr.schedule.base.config.ScheduleSettingConfig;
import com.fr.security.WebSecurityConfig;
import com.fr.store.StateServerConfig;
import com.fr.update.cron.config.CronUpdateConfig;
import com.fr.workspace.WorkContext;

/**
 * Holds no fields, so start and stop share no instance state; every registration lives in the
 * static managers they call, and stop can work without any reference to the task objects start
 * created.
 */
public class UniversalModuleCollector implements ModuleCollector {

    @Override
    public void start() throws Exception {
        // Runs before any task is registered; if any configuration lookup or registration throws,
        // the exception leaves start and none of the tasks below get registered.
        registerConfig();

        // Twelve collection tasks are registered as record services, each a new instance per start
        // call; every one has a matching unregisterService name in stop's first group.
        CloudAnalysisManager.registerRecordService(new AuthorityAssignCollectTask());
        CloudAnalysisManager.registerRecordService(new ConfEntityMessageCollectTask());
        CloudAnalysisManager.registerRecordService(new ContainerMessageCollectTask());
        CloudAnalysisManager.registerRecordService(new CustomerMessageCollectTask());
        CloudAnalysisManager.registerRecordService(new DataSetUsageCollectTask());
        CloudAnalysisManager.registerRecordService(new FunctionPossessCollectTask());
        CloudAnalysisManager.registerRecordService(new PluginUsageCollectTask());
        CloudAnalysisManager.registerRecordService(new RealTimeUsageCollectTask());
        CloudAnalysisManager.registerRecordService(new UserManagementCollectTask());
        CloudAnalysisManager.registerRecordService(new ClusterConfCollectTask());
        CloudAnalysisManager.registerRecordService(new ConnectionCollectTask());
        // ScheduleUsageCollectTask comes from the schedule package rather than the universal one,
        // but it joins the same record-service registry and is removed in stop as "scheduleUsage".
        CloudAnalysisManager.registerRecordService(new ScheduleUsageCollectTask());

        // Ten export tasks go through registerExportService instead of registerRecordService, yet
        // stop removes them with the same unregisterService call it uses for record services,
        // matching by name only.
        CloudAnalysisManager.registerExportService(new ConsumePointExportTask());
        CloudAnalysisManager.registerExportService(new ErrorRecordExportTask());
        CloudAnalysisManager.registerExportService(new ExecuteMessageExportTask());
        CloudAnalysisManager.registerExportService(new ExecuteSqlMessageExportTask());
        CloudAnalysisManager.registerExportService(new FocusPointExportTask());
        CloudAnalysisManager.registerExportService(new GCRecordExportTask());
        CloudAnalysisManager.registerExportService(new PackageInfoExportTask());
        CloudAnalysisManager.registerExportService(new ProcessLogExportTask());
        CloudAnalysisManager.registerExportService(new RealTimeUsageExportTask());
        CloudAnalysisManager.registerExportService(new RecordOperateExportTask());

        // Seven solid-record tasks go to a separate manager, SolidRecordManager, and are removed
        // in stop through its own unregisterRecordService rather than through
        // CloudAnalysisManager.
        SolidRecordManager.registerRecordService(new BaseCustomerRecordTask());
        SolidRecordManager.registerRecordService(new BaseFunctionRecordTask());
        SolidRecordManager.registerRecordService(new BaseServerRecordTask());
        SolidRecordManager.registerRecordService(new BaseSystemRecordTask());
        SolidRecordManager.registerRecordService(new BaseTemplateRecordTask());
        SolidRecordManager.registerRecordService(new BaseClusterConfRecordTask());
        SolidRecordManager.registerRecordService(new BaseBITemplateRecordTask());
    }

    @Override
    public void stop() throws Exception {
        // Most names here are literal strings; only FunctionPossessCollectTask.NAME and
        // BaseTemplateRecordTask.KEY come from the task classes, so renaming a task's key means
        // updating the matching literal in this method by hand.
        CloudAnalysisManager.unregisterService("authorityAssign");
        CloudAnalysisManager.unregisterService("confEntity");
        CloudAnalysisManager.unregisterService("containerMessage");
        CloudAnalysisManager.unregisterService("customerMessage");
        CloudAnalysisManager.unregisterService("dataSetUsage");
        CloudAnalysisManager.unregisterService(FunctionPossessCollectTask.NAME);
        CloudAnalysisManager.unregisterService("pluginUsage");
        CloudAnalysisManager.unregisterService("realTime");
        CloudAnalysisManager.unregisterService("userManagement");
        CloudAnalysisManager.unregisterService("clusterConf");
        CloudAnalysisManager.unregisterService("connection");
        CloudAnalysisManager.unregisterService("scheduleUsage");

        // Export-task names follow, in the same order as their registerExportService calls in
        // start.
        CloudAnalysisManager.unregisterService("consumePoint");
        CloudAnalysisManager.unregisterService("errorRecord");
        CloudAnalysisManager.unregisterService("execute");
        CloudAnalysisManager.unregisterService("executeSql");
        CloudAnalysisManager.unregisterService("focusPoint");
        CloudAnalysisManager.unregisterService("gcRecord");
        CloudAnalysisManager.unregisterService("package");
        CloudAnalysisManager.unregisterService("processLog");
        CloudAnalysisManager.unregisterService("realTime");
        CloudAnalysisManager.unregisterService("recordOperate");

        // Solid-record keys are passed to SolidRecordManager, the same manager start used for
        // these seven tasks.
        SolidRecordManager.unregisterRecordService("baseCustomer");
        SolidRecordManager.unregisterRecordService("baseFunction");
        SolidRecordManager.unregisterRecordService("baseServer");
        SolidRecordManager.unregisterRecordService("baseSystem");
        // BaseTemplateRecordTask.KEY is "baseTemplate", the same value that task's key() returns,
        // so this removal follows any change to the constant.
        SolidRecordManager.unregisterRecordService(BaseTemplateRecordTask.KEY);
        SolidRecordManager.unregisterRecordService("cluster");
        SolidRecordManager.unregisterRecordService("baseBITemplate");
    }

    /**
     * Passes the instance each configuration class's getInstance returns to the
     * ConfigExportManager from getInstance; start calls it once before registering any task.
     */
    private void registerConfig(){

        ConfigExportManager manager = ConfigExportManager.getInstance();
        manager.register(BackupConfig.getInstance());
        manager.register(CacheConfig.getInstance());
        manager.register(CloudAnalyticsConfig.getInstance());
        manager.register(ConnectionConfig.getInstance());
        manager.register(EmailServerConfig.getInstance());
        manager.register(FSConfig.getInstance());
        // FineClusterConfig is added only when the current workspace reports itself as local; for
        // a non-local WorkContext it is skipped and the rest of the list is registered unchanged.
        if(WorkContext.getCurrent().isLocal()){
            manager.register(FineClusterConfig.getInstance());
        }
        manager.register(FileServerConfig.getInstance());
        manager.register(IntelliReleaseConfig.getInstance());
        manager.register(LifecycleConfig.getInstance());
        manager.register(Log4jConfig.getInstance());
        manager.register(LogCleanConfig.getInstance());
        manager.register(LoginLockConfig.getInstance());
        manager.register(LoginVerificationConfig.getInstance());
        manager.register(MarketConfig.getInstance());
        manager.register(PasswordStrategyConfig.getInstance());
        manager.register(PreventSqlInjConfig.getInstance());
        manager.register(PrewarningConfig.getInstance());
        manager.register(ScheduleSettingConfig.getInstance());
        manager.register(ServerConfig.getInstance());
        manager.register(StateServerConfig.getInstance());
        manager.register(TemplateAuthConfig.getInstance());
        manager.register(UserDataSetConfig.getInstance());
        manager.register(WatermarkConfig.getInstance());
        manager.register(WebSecurityConfig.getInstance());
        manager.register(CronUpdateConfig.getInstance());
        manager.register(AppearanceConfig.getInstance());
        manager.register(UserRemindConfig.getInstance());
    }
}
