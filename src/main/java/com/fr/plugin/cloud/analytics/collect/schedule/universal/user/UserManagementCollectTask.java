/*
 * Counts users, enabled users, departments, posts and custom roles, running one COUNT(*) query per
 * figure, under the task name userManagement.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.user;

import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items.DBUtils;

import java.util.HashMap;
import java.util.Map;

public class UserManagementCollectTask extends AbstractAnalysisCollectTask {

    private static final long serialVersionUID = 2208795716414427380L;

    public UserManagementCollectTask() {
        super("userManagement", "FR-F2016");
    }

    @Override
    protected Map<String, Object> data() throws Exception {
        Map<String, Object> data = new HashMap<>();
        // A COUNT(*) without GROUP BY yields exactly one row, so get(0)[0] is the count itself,
        // and 0 for an empty table.
        data.put("userNum", DBUtils.query("SELECT COUNT(*) FROM fine_user").get(0)[0]);
        // The enable flag is bound as a Java true parameter rather than written as a literal,
        // which leaves its SQL form to the driver.
        data.put("enabledUserNum", DBUtils.query("SELECT COUNT(*) FROM fine_user WHERE enable = ?", true).get(0)[0]);
        data.put("departmentNum", DBUtils.query("SELECT COUNT(*) FROM fine_department").get(0)[0]);
        data.put("postNum", DBUtils.query("SELECT COUNT(*) FROM fine_post").get(0)[0]);
        data.put("customRoleNum", DBUtils.query("SELECT COUNT(*) FROM fine_custom_role").get(0)[0]);
        return data;
    }
}
