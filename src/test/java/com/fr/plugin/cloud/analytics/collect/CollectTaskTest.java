/*
 * Runs the plug-in's collect tasks against the shared started host and checks what each one
 * records. Rows are written straight into the host's in-memory database, a task is instantiated by
 * class name and run, and the body of the one focus point it adds is read back as JSON. Tests that
 * change shared state restore it in finally blocks, because the host and database live for the
 * whole run. That shared state covers the cloud-disabled flag, a renamed table, the dialect
 * setting and a system property.
 */
package com.fr.plugin.cloud.analytics.collect;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.config.MarketConfig;
import com.fr.decision.db.DecisionDBEnv;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.StartedHost;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql.DefaultAuthoritySqlGenerator;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql.SqlServerAuthoritySqlGenerator;
import com.fr.plugin.cloud.analytics.core.utils.WebUtils;
import com.fr.plugin.context.PluginContext;
import com.fr.schedule.base.type.RunType;
import com.fr.stable.db.option.DBOption;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CollectTaskTest {

    // runs the task under collect.schedule as the host does; answers its focus point's data
    private static JSONObject run(String task) throws Exception {
        StartedHost.get();
        // Counted before the run so that exactly one new focus point can be asserted and found at
        // index before.
        int before = MetricRegistry.getMetric().records(FocusPoint.class).size();
        ((AnalysisCollectTask) Class.forName("com.fr.plugin.cloud.analytics.collect.schedule." + task).newInstance()).collect();
        List<FocusPoint> points = MetricRegistry.getMetric().records(FocusPoint.class);
        assertEquals(before + 1, points.size());
        // The new point's body, parsed as a JSON object, is what each test checks.
        return new JSONObject(points.get(before).getBody());
    }

    /**
     * Space-joined longs in key order; optLong gives 0 for an absent key, so {"a":3,"b":2} with
     * keys a, b, c gives "3 2 0".
     */
    private static String values(JSONObject o, String... keys) {
        String values = "";
        for (String key : keys) {
            values += " " + o.optLong(key);
        }
        return values.trim();
    }

    private static void sql(String... statements) throws Exception {
        // Called first so the host's database is set up before a second JDBC connection to the
        // same named in-memory H2 database runs the statements.
        DecisionDBEnv.getDBContext();
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:decision"); Statement s = c.createStatement()) {
            for (String statement : statements) {
                s.execute(statement);
            }
        }
    }

    @Test
    public void scheduleUsageCountsByTypeAndAFailingCountReadsMinusOne() throws Exception {
        int mail = RunType.SEND_EMAIL.getValue();
        sql("INSERT INTO fine_schedule_task VALUES ('t1','a',1,1),('t2','b',0,0),('t3','c',1,1)",
                "INSERT INTO fine_schedule_output VALUES ('o1','t1'," + mail + "),('o2','t1'," + mail + "),('o3','t2',"
                        + mail + "),('o4','t3'," + RunType.SEND_FTP.getValue() + ")",
                "INSERT INTO fine_label_index VALUES ('i1','l1','x'),('i2','l1','y'),('i3','l2','x')");
        JSONObject usage = run("fr.schedule.ScheduleUsageCollectTask");
        // Eight counts in the listed key order, compared as one string so a mismatch shows every
        // value at once.
        assertEquals("3 2 2 1 0 2 1 2", values(usage, "taskNum", "runningTaskNum", "mailNum", "ftpNum", "printNum",
                "FRTemplateNum", "noSchedulingObjectNum", "tagNum"));
        // With the label table renamed, the tag count must read -1 while the task count still
        // reads 3, so one failing query does not spoil the other values.
        sql("ALTER TABLE fine_label_index RENAME TO fine_label_index_off");
        try {
            assertEquals("-1 3", values(run("fr.schedule.ScheduleUsageCollectTask"), "tagNum", "taskNum"));
        } finally {
            // Renamed back in finally so later tests find the table.
            sql("ALTER TABLE fine_label_index_off RENAME TO fine_label_index");
        }
    }

    @Test
    public void connectionIsZeroWhenTheCloudIsDisabled() throws Exception {
        // The flag lives in the shared CloudCenter singleton and is reset in finally.
        CloudCenter.getInstance().setDisable(true);
        try {
            // All eight connection values must be 0 while the cloud is disabled.
            assertEquals("[0, 0, 0, 0, 0, 0, 0, 0]", run("universal.connection.ConnectionCollectTask").values().toString());
        } finally {
            CloudCenter.getInstance().setDisable(false);
        }
        // The host's cloud stub still answers a direct probe, so the zeros above come from the
        // disabled flag and not from an unreachable server.
        assertEquals(1, WebUtils.testConnection(StartedHost.get().getCloud().url("/"), 3000));
    }

    @Test
    public void authorityFlagsFollowEachConditionInEveryDialect() throws Exception {
        // MERGE ... KEY(id) inserts or replaces by id, so running the test again does not fail on
        // duplicate ids.
        sql("MERGE INTO fine_authority_object KEY(id) VALUES ('o1','o1',0,NULL),('o2','o2',0,'o1'),('o3','o3',0,NULL)",
                "MERGE INTO fine_dep_role KEY(id) VALUES ('d1','dept1',NULL,NULL),('d2','dept2',NULL,'dept1')");
        // Each case holds the six expected flags, the fine_authority rows and the
        // fine_user_role_middle rows; an empty string inserts no rows.
        String[][] cases = {
                {"0 0 0 0 0 0", "", ""},
                // one role accepts a folder, rejects a file in it
                {"1 0 0 0 0 0", "('x1',1,'o1',0,1,'r1',2),('x2',2,'o2',0,1,'r1',2)", ""},
                // a department accepts, its sub-department rejects below
                {"0 0 1 1 0 0", "('x1',1,'o1',0,2,'d1',1),('x2',2,'o2',0,2,'d2',1)", ""},
                // a department accepts a file, its sub-department rejects the folder
                {"0 0 0 0 1 0", "('x1',1,'o2',0,1,'d1',1),('x2',2,'o1',0,1,'d2',1)", ""},
                // a user rejects what its role accepts
                {"0 0 0 0 0 1", "('x1',1,'o3',0,1,'r1',2),('x2',2,'o3',0,1,'u1',3)", "('m1','u1','r1',2)"},
                // a user's two roles: one accepts a folder, one rejects a file in it
                {"1 0 0 0 0 0", "('x1',1,'o1',0,1,'r2',2),('x2',2,'o2',0,1,'r3',2)", "('m1','u2','r2',2),('m2','u2','r3',2)"},
                // graded: a user rejects authorising what its role may
                {"0 0 0 0 0 1", "('x1',1,'dep1',1,2,'r4',2),('x2',2,'dep1',1,2,'u3',3)", "('m1','u3','r4',2)"}};
        DBOption option = DecisionDBEnv.getDBContext().getOption();
        String dialect = option.getDialectClass();
        try {
            // Only the dialect setting changes, to the current dialect and then two other dialect
            // classes; statements still run on the same database, so each dialect's generated SQL
            // must give the same flags.
            for (String tried : new String[]{dialect, "org.hibernate.dialect.Oracle10gDialect", "org.hibernate.dialect.DB2Dialect"}) {
                option.setDialectClass(tried);
                for (String[] c : cases) {
                    // Both tables are emptied before every case so rows never carry over from one
                    // case into the next.
                    sql("DELETE FROM fine_authority", "DELETE FROM fine_user_role_middle");
                    if (!c[1].isEmpty()) {
                        sql("INSERT INTO fine_authority VALUES " + c[1]);
                    }
                    if (!c[2].isEmpty()) {
                        sql("INSERT INTO fine_user_role_middle VALUES " + c[2]);
                    }
                    // The message joins the dialect and the rows, naming the failing combination.
                    assertEquals(tried + c[1], c[0], values(run("universal.authority.AuthorityAssignCollectTask"), "incompleteResourceViewTree",
                            "incompleteDepartmentViewTree", "incompleteResourceAuthTree", "incompleteDepartmentAuthTree", "inheritCross", "userPri"));
                }
            }
            option.setDialectClass("org.hibernate.dialect.SQLServer2008Dialect");
            // assertSame compares by identity the key chosen for a further dialect with that
            // generator's KEY constant.
            assertSame(SqlServerAuthoritySqlGenerator.KEY, DefaultAuthoritySqlGenerator.getCurrentSqlGenerator());
        } finally {
            // Restores the host's dialect whatever happened above.
            option.setDialectClass(dialect);
        }
    }

    @Test
    public void confDataSetAndFunctionTasksReadTheirRows() throws Exception {
        sql("INSERT INTO fine_conf_entity VALUES ('FSConfig.loginTitle','Welcome'),('EmailServerConfig.password','p')",
                "INSERT INTO fine_dataset VALUES ('s1','a','DBTableData'),('s2','b','DBTableData'),('s3','c','Embedded')",
                "INSERT INTO fine_function VALUES ('MYSUM','com.example.MySum')");
        JSONObject conf = run("universal.conf.ConfEntityMessageCollectTask");
        assertEquals("Welcome", conf.optString("FSConfig.loginTitle"));
        // The login title is copied as its value, while the password entry must be absent from the
        // result.
        assertFalse(conf.containsKey("EmailServerConfig.password"));
        // Two DBTableData rows and one Embedded row give "2 1", counted per type name.
        assertEquals("2 1", values(run("universal.dataset.DataSetUsageCollectTask"), "DBTableData", "Embedded"));
        // The function's class name is stored under the function's name.
        assertEquals("com.example.MySum", run("universal.function.FunctionPossessCollectTask").optString("MYSUM"));
    }

    @Test
    public void userManagementCountsUsersAndOrganisation() throws Exception {
        sql("INSERT INTO fine_user VALUES ('u1','a',TRUE),('u2','b',FALSE),('u3','c',TRUE)",
                "INSERT INTO fine_department VALUES ('dept1','Sales',NULL)", "INSERT INTO fine_post VALUES ('p1','Lead'),('p2','Clerk')");
        // Three users, two of them enabled, one department, two posts and no custom roles.
        assertEquals("3 2 1 2 0", values(run("universal.user.UserManagementCollectTask"), "userNum", "enabledUserNum", "departmentNum", "postNum", "customRoleNum"));
    }

    @Test
    public void hostAndJvmTasksReadTheirSources() throws Exception {
        PluginContext self = StartedHost.get().getContext();
        JSONObject plugin = run("universal.plugin.PluginUsageCollectTask").optJSONObject(self.getID());
        // The plug-in's own entry is found by its ID; version and active flag are joined, for
        // example "1.0true".
        assertEquals(self.getVersion() + true, plugin.optString("version") + plugin.get("active"));
        assertEquals(MarketConfig.getInstance().getCloudOperationMaintenanceId(), run("universal.customer.CustomerMessageCollectTask").optString("id"));
        // 0 without the property, then 1 once fine.cluster is true; the property is cleared in
        // finally.
        assertEquals(0, run("universal.cluster.ClusterConfCollectTask").optLong("cluster"));
        System.setProperty("fine.cluster", "true");
        try {
            assertEquals(1, run("universal.cluster.ClusterConfCollectTask").optLong("cluster"));
        } finally {
            System.clearProperty("fine.cluster");
        }

        JSONObject jvm = run("universal.container.ContainerMessageCollectTask");
        // Java version and processor count joined, so both must match this JVM.
        assertEquals(System.getProperty("java.version") + Runtime.getRuntime().availableProcessors(), jvm.optString("javaVersion") + jvm.optLong("cpu"));
        JSONObject usage = run("universal.realtime.RealTimeUsageCollectTask");
        // Live readings: some heap in use and more than one thread.
        assertTrue(usage.optLong("heapUsed") > 0 && usage.optLong("threadNum") > 1);
    }
}
