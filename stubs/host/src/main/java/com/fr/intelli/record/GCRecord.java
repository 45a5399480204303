// Stand-in of the host platform's garbage collection record.
package com.fr.intelli.record;

public class GCRecord {

    private final String type;
    private final long duration;
    private long time = System.currentTimeMillis();

    public GCRecord(String type, long duration) {
        this.type = type;
        this.duration = duration;
    }
}
