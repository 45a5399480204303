// Stand-in of the host platform's user operation record.
package com.fr.decision.log;

public class RecordOperate {

    private final String username;
    private final String type;
    private final String item;
    private long time = System.currentTimeMillis();

    public RecordOperate(String username, String type, String item) {
        this.username = username;
        this.type = type;
        this.item = item;
    }
}
