// Stand-in of the host platform's queried column.
package com.fr.stable.query.data;

public class DataColumn {

    private final String name;

    public DataColumn(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
