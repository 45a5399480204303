// Stand-in of the host platform's deployed package record.
package com.fr.intelli.record;

public class PackageInfo {

    private final String name;
    private final String version;
    private long time = System.currentTimeMillis();

    public PackageInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
