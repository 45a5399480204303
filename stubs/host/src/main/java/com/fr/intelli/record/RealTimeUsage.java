// Stand-in of the host platform's real-time CPU, memory and session record.
package com.fr.intelli.record;

public class RealTimeUsage {

    private final double cpu;
    private final long memory;
    private final int sessions;
    private long time = System.currentTimeMillis();

    public RealTimeUsage(double cpu, long memory, int sessions) {
        this.cpu = cpu;
        this.memory = memory;
        this.sessions = sessions;
    }
}
