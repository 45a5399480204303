package com.fr.plugin.cloud.analytics.core.message;

/**
 * A step of the plug-in's own work, submitted to the host's record store.
 */
public class ProcessLog {

    private final String message;
    private final long time = System.currentTimeMillis();

    private ProcessLog(String message) {
        this.message = message;
    }

    /**
     * The message with each "{}" replaced by the next argument, e.g. build("took {} ms", 5).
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
        return new ProcessLog(sb.append(message.substring(from)).toString());
    }
}
