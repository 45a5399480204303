package com.fr.plugin.cloud.analytics.core.message;

import java.util.Date;

/**
 * A line of the plug-in's own process log, submitted to the host's record store.
 */
public class ProcessLog {

    private Date time = new Date();
    private String message;

    /**
     * The message with each "{}" replaced by the next argument.
     */
    public static ProcessLog build(String message, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(message, from, at).append(arg);
            from = at + 2;
        }
        ProcessLog log = new ProcessLog();
        log.message = sb.append(message.substring(from)).toString();
        return log;
    }

    public Date getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }
}
