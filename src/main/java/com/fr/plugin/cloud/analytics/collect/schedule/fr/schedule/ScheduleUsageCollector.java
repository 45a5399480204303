/*
 * Builds a map of schedule-task usage counts, one entry per task category, plus the number of
 * data-permission labels in use. getScheduleUsage fills the map lazily through initData on its
 * first call. Each entry is an anonymous AbstractAnalysisData that gives a key, a query against
 * ScheduleTaskService or LabelService, and a fallback value, and it is handed to the inherited
 * append. Later calls on the same instance return the stored figures without querying again,
 * wrapped as a read-only view.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.schedule;

import com.fr.decision.webservice.v10.label.LabelService;
import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisData;
import com.fr.plugin.cloud.analytics.collect.schedule.AnalysisDataCollector;
import com.fr.schedule.base.type.RunType;
import com.fr.schedule.feature.service.v10.ScheduleTaskService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ScheduleUsageCollector extends AnalysisDataCollector {

    /**
     * Holds the collected figures for this instance; an empty map means they have not been
     * gathered yet, and getScheduleUsage uses that as its trigger to run initData.
     */
    private Map<String, Object> scheduleUsage = new HashMap<>();

    /**
     * Fallback for every entry: a real task count cannot be negative, so -1 in the submitted map
     * stands apart from a genuine zero.
     */
    private static final long ERROR_NUM = -1L;
    /**
     * These key strings become the field names of the submitted metric, so renaming one changes
     * the shape of the reported data.
     */
    private static final String TASK_NUM = "taskNum";
    private static final String RUNNING_TASK_NUM = "runningTaskNum";
    private static final String PRINT_NUM = "printNum";
    private static final String PLAT_NUM = "platNum";
    private static final String PLAT_NOTICE_NUM = "platNoticeNum";
    private static final String NO_SCHEDULING_OBJECT_NUM = "noSchedulingObjectNum";
    private static final String MESSAGER_NUM = "messagerNum";
    private static final String MAIL_NUM = "mailNum";
    private static final String FTP_NUM = "ftpNum";
    private static final String FR_TEMPLATE_NUM = "FRTemplateNum";
    private static final String CUSTOM_NUM = "customNum";
    private static final String CLIENT_NOTICE_NUM = "clientNoticeNum";
    private static final String TAG_NUM = "tagNum";

    /**
     * Lazy fill: only an empty map triggers initData, so if the appends left it empty the queries
     * would run again on the next call. The returned view stops callers from altering the map, but
     * it still reflects this instance's map.
     */
    public Map<String, Object> getScheduleUsage() {
        if (scheduleUsage.isEmpty()) {
            initData();
        }
        return Collections.unmodifiableMap(scheduleUsage);
    }

    /**
     * Adds thirteen entries in a fixed order, each with its own key and its own service call.
     * Every entry declares ERROR_NUM as its default, so changing the fallback means changing it in
     * all thirteen places.
     */
    private void initData() {
        //查询所有的任务数量及运行中的任务数
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return TASK_NUM;
            }

            @Override
            public Object value() throws Exception {
                return ScheduleTaskService.getInstance().getTaskNums();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // The running count comes from its own service call, issued after the total, so the two
        // figures are not read together in one query.
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return RUNNING_TASK_NUM;
            }

            @Override
            public Object value() throws Exception {
                return ScheduleTaskService.getInstance().getRunningTaskNums();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // 查询打印类型的任务数
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return PRINT_NUM;
            }

            @Override
            public Object value() throws Exception {
                // Per-channel entries pass the RunType's numeric value, not the enum itself, to
                // the same counting method; adding a channel means adding another entry with its
                // own key constant.
                return ScheduleTaskService.getInstance().getTaskNumsByRunType(RunType.FILE_PRINT.getValue());
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // 查询挂接目录的任务数
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return PLAT_NUM;
            }

            @Override
            public Object value() throws Exception {
                return ScheduleTaskService.getInstance().getTaskNumsByRunType(RunType.MOUNT_DIR.getValue());
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // 查询平台推送的任务数
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return PLAT_NOTICE_NUM;
            }

            @Override
            public Object value() throws Exception {
                return ScheduleTaskService.getInstance().getTaskNumsByRunType(RunType.PUSH_MESSAGE.getValue());
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // 查询无调度对象的任务数
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return NO_SCHEDULING_OBJECT_NUM;
            }

            @Override
            public Object value() throws Exception {
                // Unlike the run-type entries, this one counts by task type through a different
                // service method, with the type passed as a literal.
                return ScheduleTaskService.getInstance().getTaskNumsByTaskType(0);
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // 查询短信类型的任务数
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return MESSAGER_NUM;
            }

            @Override
            public Object value() throws Exception {
                return ScheduleTaskService.getInstance().getTaskNumsByRunType(RunType.SEND_SMS.getValue());
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // 查询邮件类型的任务数
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return MAIL_NUM;
            }

            @Override
            public Object value() throws Exception {
                return ScheduleTaskService.getInstance().getTaskNumsByRunType(RunType.SEND_EMAIL.getValue());
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // 查询ftp类型的任务数
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return FTP_NUM;
            }

            @Override
            public Object value() throws Exception {
                return ScheduleTaskService.getInstance().getTaskNumsByRunType(RunType.SEND_FTP.getValue());
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // 查询FR模板类型的任务数
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return FR_TEMPLATE_NUM;
            }

            @Override
            public Object value() throws Exception {
                // Uses the same task-type method as the no-scheduling-object entry and differs
                // only in the literal passed.
                return ScheduleTaskService.getInstance().getTaskNumsByTaskType(1);
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // 查询自定义类型的任务数
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CUSTOM_NUM;
            }

            @Override
            public Object value() throws Exception {
                return ScheduleTaskService.getInstance().getTaskNumsByRunType(RunType.CUSTOM_CLASS.getValue());
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // 查询推送至客户端
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CLIENT_NOTICE_NUM;
            }

            @Override
            public Object value() throws Exception {
                // Client notifications form their own run type and are counted apart from the
                // platform push entry above.
                return ScheduleTaskService.getInstance().getTaskNumsByRunType(RunType.CLIENT_NOTIFICATION.getValue());
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });

        // 数据权限-标签模式使用数量
        append(scheduleUsage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return TAG_NUM;
            }

            @Override
            public Object value() throws Exception {
                // The last entry queries LabelService rather than the schedule service, so this
                // map also carries a data-permission figure alongside the task counts.
                return LabelService.getInstance().getCurUseLabelNum();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
    }
}
