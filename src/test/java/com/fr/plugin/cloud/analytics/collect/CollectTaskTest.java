package com.fr.plugin.cloud.analytics.collect;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.config.MarketConfig;
import com.fr.decision.db.DecisionDBEnv;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.StartedHost;
import com.fr.plugin.cloud.analytics.collect.schedule.fr.schedule.ScheduleUsageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.AuthorityAssignCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql.DefaultAuthoritySqlGenerator;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.sql.SqlServerAuthoritySqlGenerator;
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
import com.fr.plugin.cloud.analytics.core.utils.WebUtils;
import com.fr.plugin.context.PluginContext;
import com.fr.schedule.base.type.RunType;
import com.fr.stable.db.option.DBOption;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Each collect task run as the host runs it, on rows of the host's decision database.
 */
public class CollectTaskTest {

    private static JSONObject run(AnalysisCollectTask task) throws Exception {
        StartedHost.get();
        int before = MetricRegistry.getMetric().records(FocusPoint.class).size();
        task.collect();
        List<FocusPoint> points = MetricRegistry.getMetric().records(FocusPoint.class);
        assertEquals(before + 1, points.size());
        return new JSONObject(points.get(before).getBody());
    }

    private static void sql(String... statements) throws Exception {
        DecisionDBEnv.getDBContext();
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:decision"); Statement s = c.createStatement()) {
            for (String statement : statements) {
                s.execute(statement);
            }
        }
    }

    @Test
    public void scheduleUsageCountsByRunAndTaskTypeAndAFailingCountReadsMinusOne() throws Exception {
        int mail = RunType.SEND_EMAIL.getValue();
        sql("INSERT INTO fine_schedule_task VALUES ('t1','a',1,1),('t2','b',0,0),('t3','c',1,1)",
                "INSERT INTO fine_schedule_output VALUES ('o1','t1'," + mail + "),('o2','t1'," + mail + "),('o3','t2',"
                        + mail + "),('o4','t3'," + RunType.SEND_FTP.getValue() + ")",
                "INSERT INTO fine_label_index VALUES ('i1','l1','x'),('i2','l1','y'),('i3','l2','x')");
        JSONObject usage = run(new ScheduleUsageCollectTask());
        assertEquals("3 2 2 1 0 2 1 2", usage.optLong("taskNum") + " " + usage.optLong("runningTaskNum") + " "
                + usage.optLong("mailNum") + " " + usage.optLong("ftpNum") + " " + usage.optLong("printNum") + " "
                + usage.optLong("FRTemplateNum") + " " + usage.optLong("noSchedulingObjectNum") + " " + usage.optLong("tagNum"));
        sql("ALTER TABLE fine_label_index RENAME TO fine_label_index_off");
        try {
            usage = run(new ScheduleUsageCollectTask());
            assertEquals(-1, usage.optLong("tagNum"));
            assertEquals(3, usage.optLong("taskNum"));
        } finally {
            sql("ALTER TABLE fine_label_index_off RENAME TO fine_label_index");
        }
    }

    @Test
    public void connectionReadsZeroWhenTheCloudIsDisabledAndProbesLoopback() throws Exception {
        CloudCenter.getInstance().setDisable(true);
        try {
            JSONObject connection = run(new ConnectionCollectTask());
            assertEquals(8, connection.size());
            for (Object value : connection.values()) {
                assertEquals(0, ((Number) value).intValue());
            }
        } finally {
            CloudCenter.getInstance().setDisable(false);
        }
        assertEquals(1, WebUtils.testConnection(StartedHost.get().getCloud().url("/"), 3000));
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertEquals(0, WebUtils.testConnection("http://127.0.0.1:" + closed + "/", 3000));
    }

    private static String flags() throws Exception {
        JSONObject items = run(new AuthorityAssignCollectTask());
        StringBuilder flags = new StringBuilder();
        for (String key : new String[]{"incompleteResourceViewTree", "incompleteDepartmentViewTree", "incompleteResourceAuthTree",
                "incompleteDepartmentAuthTree", "inheritCross", "userPri"}) {
            flags.append(items.optLong(key));
        }
        return flags.toString();
    }

    @Test
    public void authorityFlagsFollowEachConditionInEveryDialect() throws Exception {
        sql("MERGE INTO fine_authority_object KEY(id) VALUES ('o1','o1',0,NULL),('o2','o2',0,'o1'),('o3','o3',0,NULL)",
                "MERGE INTO fine_dep_role KEY(id) VALUES ('d1','dept1',NULL,NULL),('d2','dept2',NULL,'dept1')");
        String[][] cases = {
                {"000000", "", ""},
                // one custom role accepts a folder and rejects a file under it
                {"100000", "('x1',1,'o1',0,1,'r1',2),('x2',2,'o2',0,1,'r1',2)", ""},
                // a department accepts, its sub-department rejects under it
                {"001100", "('x1',1,'o1',0,2,'d1',1),('x2',2,'o2',0,2,'d2',1)", ""},
                // a department accepts a file, its sub-department rejects the folder
                {"000010", "('x1',1,'o2',0,1,'d1',1),('x2',2,'o1',0,1,'d2',1)", ""},
                // a user rejects what its role accepts
                {"000001", "('x1',1,'o3',0,1,'r1',2),('x2',2,'o3',0,1,'u1',3)", "('m1','u1','r1',2)"},
                // one role of a user accepts a folder, another rejects a file under it
                {"100000", "('x1',1,'o1',0,1,'r2',2),('x2',2,'o2',0,1,'r3',2)", "('m1','u2','r2',2),('m2','u2','r3',2)"},
                // graded: a user may not authorise on a department its role may
                {"000001", "('x1',1,'dep1',1,2,'r4',2),('x2',2,'dep1',1,2,'u3',3)", "('m1','u3','r4',2)"}};
        DBOption option = DecisionDBEnv.getDBContext().getOption();
        String dialect = option.getDialectClass();
        try {
            for (String tried : new String[]{dialect, "org.hibernate.dialect.Oracle10gDialect", "org.hibernate.dialect.DB2Dialect"}) {
                option.setDialectClass(tried);
                for (String[] c : cases) {
                    sql("DELETE FROM fine_authority", "DELETE FROM fine_user_role_middle");
                    if (!c[1].isEmpty()) {
                        sql("INSERT INTO fine_authority VALUES " + c[1]);
                    }
                    if (!c[2].isEmpty()) {
                        sql("INSERT INTO fine_user_role_middle VALUES " + c[2]);
                    }
                    assertEquals(tried + " " + c[1], c[0], flags());
                }
            }
            option.setDialectClass("org.hibernate.dialect.SQLServer2008Dialect");
            assertSame(SqlServerAuthoritySqlGenerator.KEY, DefaultAuthoritySqlGenerator.getCurrentSqlGenerator());
        } finally {
            option.setDialectClass(dialect);
            sql("DELETE FROM fine_authority", "DELETE FROM fine_user_role_middle");
        }
    }

    @Test
    public void confEntityReportsTheEntriesButNoSecrets() throws Exception {
        sql("INSERT INTO fine_conf_entity VALUES ('FSConfig.loginTitle','Welcome'),('EmailServerConfig.password','p')");
        JSONObject conf = run(new ConfEntityMessageCollectTask());
        assertEquals("Welcome", conf.optString("FSConfig.loginTitle"));
        assertFalse(conf.containsKey("EmailServerConfig.password"));
    }

    @Test
    public void dataSetUsageCountsByType() throws Exception {
        sql("INSERT INTO fine_dataset VALUES ('s1','a','DBTableData'),('s2','b','DBTableData'),('s3','c','EmbeddedTableData')");
        JSONObject usage = run(new DataSetUsageCollectTask());
        assertEquals(2, usage.optLong("DBTableData"));
        assertEquals(1, usage.optLong("EmbeddedTableData"));
    }

    @Test
    public void functionPossessListsTheFunctions() throws Exception {
        sql("INSERT INTO fine_function VALUES ('MYSUM','com.example.MySum')");
        assertEquals("com.example.MySum", run(new FunctionPossessCollectTask()).optString("MYSUM"));
    }

    @Test
    public void userManagementCountsUsersAndOrganisation() throws Exception {
        sql("INSERT INTO fine_user VALUES ('u1','alice',TRUE),('u2','bob',FALSE),('u3','carol',TRUE)",
                "INSERT INTO fine_department VALUES ('dept1','Sales',NULL)", "INSERT INTO fine_post VALUES ('p1','Lead'),('p2','Clerk')");
        JSONObject users = run(new UserManagementCollectTask());
        assertEquals("3 2 1 2 0", users.optLong("userNum") + " " + users.optLong("enabledUserNum") + " "
                + users.optLong("departmentNum") + " " + users.optLong("postNum") + " " + users.optLong("customRoleNum"));
    }

    @Test
    public void pluginUsageCustomerAndClusterReadTheHost() throws Exception {
        PluginContext self = StartedHost.get().getContext();
        JSONObject plugin = run(new PluginUsageCollectTask()).optJSONObject(self.getID());
        assertEquals(self.getVersion(), plugin.optString("version"));
        assertEquals(true, plugin.get("active"));
        assertEquals(MarketConfig.getInstance().getCloudOperationMaintenanceId(), run(new CustomerMessageCollectTask()).optString("id"));
        assertEquals(0, run(new ClusterConfCollectTask()).optLong("cluster"));
    }

    @Test
    public void containerAndRealTimeReadTheJvm() throws Exception {
        JSONObject container = run(new ContainerMessageCollectTask());
        assertEquals(System.getProperty("java.version"), container.optString("javaVersion"));
        assertEquals(Runtime.getRuntime().availableProcessors(), container.optLong("cpu"));
        JSONObject usage = run(new RealTimeUsageCollectTask());
        assertTrue(usage.optLong("heapUsed") > 0 && usage.optLong("threadNum") > 1);
    }
}
