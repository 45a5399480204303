// Stand-in of the BI host's record points data model: a named table of columns and rows.
package com.finebi.honeypot.api.service.structure;

import java.util.List;

public interface HoneypotDataModel {

    String getName();

    List<String> getColumnNames();

    List<List<Object>> getRows();
}
