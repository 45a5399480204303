// Stand-in of the host platform's Excel import that overwrites the book's rows from the first on.
package com.fr.io.importer;

import com.fr.main.FineBook;
import com.fr.main.TemplateWorkBook;
import com.fr.web.core.ReportSessionIDInfor;

import java.util.List;
import java.util.Map;

public class ExcelReportCoverImporter {

    public void importExcel2Book(ReportSessionIDInfor session, FineBook book, TemplateWorkBook excel,
                                 Map<String, Object> parameters, boolean calculate) {
        List<Map<String, Object>> rows = book.getRows();
        for (int i = 0; i < excel.getRows().size(); i++) {
            if (i < rows.size()) {
                rows.set(i, excel.getRows().get(i));
            } else {
                rows.add(excel.getRows().get(i));
            }
        }
    }
}
