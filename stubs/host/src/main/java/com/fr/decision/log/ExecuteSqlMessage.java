// Stand-in of the host platform's SQL execution record.
package com.fr.decision.log;

public class ExecuteSqlMessage {

    private final String template;
    private final String sql;
    private final long consume;
    private long time = System.currentTimeMillis();

    public ExecuteSqlMessage(String template, String sql, long consume) {
        this.template = template;
        this.sql = sql;
        this.consume = consume;
    }
}
