// Stand-in of the host platform's schedule task service: counts the tasks in the decision database.
package com.fr.schedule.feature.service.v10;

import com.fr.decision.db.DecisionDBEnv;

public class ScheduleTaskService {

    private static final ScheduleTaskService INSTANCE = new ScheduleTaskService();

    public static ScheduleTaskService getInstance() {
        return INSTANCE;
    }

    public long getTaskNums() throws Exception {
        return DecisionDBEnv.count("SELECT COUNT(*) FROM fine_schedule_task");
    }

    public long getRunningTaskNums() throws Exception {
        return DecisionDBEnv.count("SELECT COUNT(*) FROM fine_schedule_task WHERE taskState = ?", DecisionDBEnv.TASK_RUNNING);
    }

    public long getTaskNumsByRunType(int runType) throws Exception {
        return DecisionDBEnv.count("SELECT COUNT(DISTINCT taskId) FROM fine_schedule_output WHERE runType = ?", runType);
    }

    public long getTaskNumsByTaskType(int taskType) throws Exception {
        return DecisionDBEnv.count("SELECT COUNT(*) FROM fine_schedule_task WHERE taskType = ?", taskType);
    }
}
