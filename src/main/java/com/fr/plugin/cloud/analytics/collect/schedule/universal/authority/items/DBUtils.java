/*
 * Static reads over the decision database context: the connection option, and a query that opens a
 * session, runs one parameterized statement through its JDBC connection and collects every row as
 * an Object array.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.items;

import com.fr.decision.db.DecisionDBEnv;
import com.fr.stable.db.option.DBOption;
import com.fr.stable.db.session.DBSession;
import com.fr.third.org.hibernate.jdbc.Work;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads of the host's decision database.
 */
public class DBUtils {

    public static DBOption getDBOption() {
        return DecisionDBEnv.getDBContext().getOption();
    }

    /**
     * Every row the query answers, each as its column values.
     */
    public static List<Object[]> query(final String sql, final Object... params) throws Exception {
        final List<Object[]> rows = new ArrayList<>();
        // A session per call, closed in finally even when the work throws.
        DBSession session = DecisionDBEnv.getDBContext().openSession();
        try {
            session.doWork(new Work() {
                public void execute(Connection connection) throws SQLException {
                    // try-with-resources closes the statement and the result set before the
                    // session closes.
                    try (PreparedStatement statement = connection.prepareStatement(sql)) {
                        for (int i = 0; i < params.length; i++) {
                            // JDBC indexes from 1: params[0] binds the first placeholder.
                            statement.setObject(i + 1, params[i]);
                        }
                        try (ResultSet rs = statement.executeQuery()) {
                            int cnt = rs.getMetaData().getColumnCount();
                            while (rs.next()) {
                                Object[] row = new Object[cnt];
                                for (int i = 0; i < cnt; i++) {
                                    // Values keep the driver's Java types, so callers cast, for
                                    // example to Number.
                                    row[i] = rs.getObject(i + 1);
                                }
                                rows.add(row);
                            }
                        }
                    }
                }
            });
        } finally {
            session.closeSession();
        }
        // Empty when nothing matches; all rows are held in memory.
        return rows;
    }
}
