// Stand-in of the host platform's configuration writes: workers run one at a time, as a transaction would.
package com.fr.transaction;

public class Configurations {

    private static final Object LOCK = new Object();

    public static void update(Worker worker) {
        synchronized (LOCK) {
            worker.run();
        }
    }
}
