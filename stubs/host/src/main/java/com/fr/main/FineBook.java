// Stand-in of the host platform's report book: rows of cell values by column name.
package com.fr.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FineBook {

    private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

    public List<Map<String, Object>> getRows() {
        return rows;
    }
}
