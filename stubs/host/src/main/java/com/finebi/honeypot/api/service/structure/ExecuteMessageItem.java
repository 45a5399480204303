// Stand-in of the BI host's execute message point: template, user, time (ms) and the times spent.
package com.finebi.honeypot.api.service.structure;

public class ExecuteMessageItem {

    private final String template;
    private final String username;
    private final long time;
    private final long consume;
    private final long sqlTime;

    public ExecuteMessageItem(String template, String username, long time, long consume, long sqlTime) {
        this.template = template;
        this.username = username;
        this.time = time;
        this.consume = consume;
        this.sqlTime = sqlTime;
    }

    public String getTemplate() {
        return template;
    }

    public String getUsername() {
        return username;
    }

    public long getTime() {
        return time;
    }

    public long getConsume() {
        return consume;
    }

    public long getSqlTime() {
        return sqlTime;
    }
}
