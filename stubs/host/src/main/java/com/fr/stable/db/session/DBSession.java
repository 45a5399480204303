// Stand-in of the host platform's database session: one JDBC connection, used through doWork.
package com.fr.stable.db.session;

import com.fr.third.org.hibernate.jdbc.Work;

import java.sql.Connection;
import java.sql.SQLException;

public class DBSession {

    private final Connection connection;

    public DBSession(Connection connection) {
        this.connection = connection;
    }

    public void doWork(Work work) throws SQLException {
        work.execute(connection);
    }

    public void closeSession() {
        try {
            connection.close();
        } catch (SQLException ignored) {
        }
    }
}
