// Stand-in of the host platform's collect task: run on its cron by the host, or now by a manual run.
package com.fr.analysis.cloud;

import java.io.Serializable;

public interface AnalysisCollectTask extends Serializable {

    String getName();

    String getCron();

    void collect();
}
