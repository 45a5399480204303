// Stand-in of the host platform's time consumed by an operation record.
package com.fr.intelli.record;

public class ConsumePoint {

    private final String operation;
    private final String username;
    private final long consume;
    private long time = System.currentTimeMillis();

    public ConsumePoint(String operation, String username, long consume) {
        this.operation = operation;
        this.username = username;
        this.consume = consume;
    }
}
