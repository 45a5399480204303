// Stand-in of the host platform's error record.
package com.fr.decision.log;

public class ErrorRecord {

    private final String code;
    private final String message;
    private long time = System.currentTimeMillis();

    public ErrorRecord(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
