// Stand-in of the host platform's decision database: H2 in memory, holding the tables the host's
// users, authorities, schedule tasks, labels, data sets, functions and configuration live in.
package com.fr.decision.db;

import com.fr.stable.db.DBContext;
import com.fr.stable.db.option.DBOption;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class DecisionDBEnv {

    public static final int TASK_RUNNING = 1;

    private static final String URL = "jdbc:h2:mem:decision;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";
    private static final String[] TABLES = {
            // authorityEntityType 0 entry object, 1 department/role object (graded authorisation);
            // authorityType 1 view, 2 authorize; roleType 1 dep-role, 2 custom role, 3 user
            "fine_authority(id VARCHAR(255) PRIMARY KEY, authority INT, authorityEntityId VARCHAR(255),"
                    + " authorityEntityType INT, authorityType INT, roleId VARCHAR(255), roleType INT)",
            // fullPath: the ancestors' ids joined by '-_-', null at the top; expandType 1 objects carry no authority
            "fine_authority_object(id VARCHAR(255) PRIMARY KEY, displayName VARCHAR(255), expandType INT,"
                    + " fullPath VARCHAR(4000))",
            "fine_dep_role(id VARCHAR(255) PRIMARY KEY, departmentId VARCHAR(255), postId VARCHAR(255),"
                    + " fullPath VARCHAR(4000))",
            "fine_user(id VARCHAR(255) PRIMARY KEY, userName VARCHAR(255), enable BOOLEAN)",
            "fine_user_role_middle(id VARCHAR(255) PRIMARY KEY, userId VARCHAR(255), roleId VARCHAR(255), roleType INT)",
            "fine_department(id VARCHAR(255) PRIMARY KEY, name VARCHAR(255), parentId VARCHAR(255))",
            "fine_post(id VARCHAR(255) PRIMARY KEY, name VARCHAR(255))",
            "fine_custom_role(id VARCHAR(255) PRIMARY KEY, name VARCHAR(255))",
            "fine_schedule_task(id VARCHAR(255) PRIMARY KEY, taskName VARCHAR(255), taskType INT, taskState INT)",
            "fine_schedule_output(id VARCHAR(255) PRIMARY KEY, taskId VARCHAR(255), runType INT)",
            "fine_label(id VARCHAR(255) PRIMARY KEY, name VARCHAR(255))",
            "fine_label_index(id VARCHAR(255) PRIMARY KEY, labelId VARCHAR(255), indexId VARCHAR(255))",
            "fine_dataset(id VARCHAR(255) PRIMARY KEY, name VARCHAR(255), type VARCHAR(255))",
            "fine_function(name VARCHAR(255) PRIMARY KEY, className VARCHAR(255))",
            "fine_conf_entity(id VARCHAR(255) PRIMARY KEY, value VARCHAR(65535))"
    };
    private static final DBContext CONTEXT = new DBContext(URL, new DBOption("com.fr.third.org.hibernate.dialect.H2Dialect"));

    static {
        try (Connection connection = DriverManager.getConnection(URL); Statement statement = connection.createStatement()) {
            for (String table : TABLES) {
                statement.execute("CREATE TABLE IF NOT EXISTS " + table);
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static DBContext getDBContext() {
        return CONTEXT;
    }

    /**
     * The single number the query answers.
     */
    public static long count(String sql, Object... params) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = statement.executeQuery()) {
                rs.next();
                return rs.getLong(1);
            }
        }
    }
}
