// Stand-in of the host platform's package name filter.
package com.fr.analysis.cloud;

public interface AnalysisFileFilter {

    boolean accept(String name);
}
