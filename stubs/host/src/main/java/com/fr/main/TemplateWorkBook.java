// Stand-in of the host platform's workbook read from a file, such as an Excel file to import.
package com.fr.main;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateWorkBook extends FineBook {

    /**
     * The rows with each column renamed by the map (a column missing there keeps its name), empty
     * cells left out when ignoreEmpty.
     */
    public List<Map<String, Object>> rowsFor(Map<String, String> columns, boolean ignoreEmpty) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : getRows()) {
            Map<String, Object> mapped = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> cell : row.entrySet()) {
                if (!ignoreEmpty || cell.getValue() != null && !"".equals(cell.getValue())) {
                    String column = columns.get(cell.getKey());
                    mapped.put(column == null ? cell.getKey() : column, cell.getValue());
                }
            }
            result.add(mapped);
        }
        return result;
    }
}
