package com.fr.plugin.cloud.analytics.core.message;

import java.util.Date;

/**
 * One line of the plug-in's own process log, kept by MetricRegistry.
 */
public class ProcessLog {

    private String message;

    private Date time = new Date();

    /**
     * The message with each "{}" replaced by the next argument.
     */
    public static ProcessLog build(String message, Object... args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            text.append(message, from, at).append(arg);
            from = at + 2;
        }
        ProcessLog log = new ProcessLog();
        log.message = text.append(message.substring(from)).toString();
        return log;
    }

    public String getMessage() {
        return message;
    }

    public Date getTime() {
        return time;
    }
}
