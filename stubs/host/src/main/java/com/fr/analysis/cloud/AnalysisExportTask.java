// Stand-in of the host platform's export task: writes the records of one kind in [start, end) into a package folder.
package com.fr.analysis.cloud;

import com.fr.third.jodd.datetime.JDateTime;

import java.io.Serializable;

public interface AnalysisExportTask extends Serializable {

    String getName();

    void export(String folder, JDateTime start, JDateTime end) throws Exception;
}
