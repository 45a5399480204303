// Stand-in of the host platform's Excel import that overwrites the book's rows from the first on.
package com.fr.io.importer;

import com.fr.main.FineBook;
import com.fr.main.TemplateWorkBook;
import com.fr.web.core.ReportSessionIDInfor;

import java.util.List;
import java.util.Map;

public class ExcelReportCoverImporter {

    public int importExcel2Book(ReportSessionIDInfor session, FineBook book, TemplateWorkBook excel,
                                Map<String, String> columns, boolean ignoreEmpty) {
        List<Map<String, Object>> rows = excel.rowsFor(columns, ignoreEmpty);
        for (int i = 0; i < rows.size(); i++) {
            if (i < book.getRows().size()) {
                book.getRows().get(i).putAll(rows.get(i));
            } else {
                book.getRows().add(rows.get(i));
            }
        }
        return rows.size();
    }
}
