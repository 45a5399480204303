// Stand-in of the host platform's database context: opens sessions on one JDBC URL.
package com.fr.stable.db;

import com.fr.stable.db.option.DBOption;
import com.fr.stable.db.session.DBSession;

import java.sql.DriverManager;
import java.sql.SQLException;

public class DBContext {

    private final String url;
    private final DBOption option;

    public DBContext(String url, DBOption option) {
        this.url = url;
        this.option = option;
    }

    public DBSession openSession() throws SQLException {
        return new DBSession(DriverManager.getConnection(url));
    }

    public DBOption getOption() {
        return option;
    }
}
