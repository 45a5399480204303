// Stand-in of the host platform's Excel import that empties the book before taking the rows.
package com.fr.io.importer;

import com.fr.main.FineBook;
import com.fr.main.TemplateWorkBook;
import com.fr.web.core.ReportSessionIDInfor;

import java.util.Map;

public class ExcelReportCleanImporter {

    public void importExcel2Book(ReportSessionIDInfor session, FineBook book, TemplateWorkBook excel,
                                 Map<String, Object> parameters, boolean calculate) {
        book.getRows().clear();
        book.getRows().addAll(excel.getRows());
    }
}
