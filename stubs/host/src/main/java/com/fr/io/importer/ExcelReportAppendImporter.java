// Stand-in of the host platform's Excel import that adds the rows after the book's own.
package com.fr.io.importer;

import com.fr.main.FineBook;
import com.fr.main.TemplateWorkBook;
import com.fr.web.core.ReportSessionIDInfor;

import java.util.List;
import java.util.Map;

public class ExcelReportAppendImporter {

    public int importExcel2Book(ReportSessionIDInfor session, FineBook book, TemplateWorkBook excel,
                                Map<String, String> columns, boolean ignoreEmpty) {
        List<Map<String, Object>> rows = excel.rowsFor(columns, ignoreEmpty);
        book.getRows().addAll(rows);
        return rows.size();
    }
}
