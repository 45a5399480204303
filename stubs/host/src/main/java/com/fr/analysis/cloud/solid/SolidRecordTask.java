// Stand-in of the host platform's solid record task: one keyed value of the daily solid file.
package com.fr.analysis.cloud.solid;

import com.fr.third.jodd.datetime.JDateTime;

import java.io.Serializable;

public interface SolidRecordTask<T> extends Serializable {

    String key();

    /**
     * The value over the time range [start, end).
     */
    T value(JDateTime start, JDateTime end) throws Exception;

    String target();
}
