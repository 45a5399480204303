// Stand-in of the host platform's resource entry.
package com.fr.io.repository;

public class FineFileEntry {

    private final String name;
    private final long size;

    public FineFileEntry(String name, long size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
