// Stand-in of the BI host's log point, a record the host submits to the record store.
package com.finebi.honeypot.entity;

import java.util.Arrays;
import java.util.List;

public class LogHoneypotItem {

    private final String id;
    private final String username;
    private final long time;

    public LogHoneypotItem(String id, String username, long time) {
        this.id = id;
        this.username = username;
        this.time = time;
    }

    public static List<String> getColumnName() {
        return Arrays.asList("id", "username", "time");
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public long getTime() {
        return time;
    }
}
