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
        return new ProcessLog(String.format(message.replace("%", "%%").replace("{}", "%s"), args));
    }

    public String getMessage() {
        return message;
    }
}
