// Stand-in of the host platform's logger factory.
package com.fr.log;

public class FineLoggerFactory {

    private static final FineLogger LOGGER = new FineLogger();

    public static FineLogger getLogger() {
        return LOGGER;
    }
}
