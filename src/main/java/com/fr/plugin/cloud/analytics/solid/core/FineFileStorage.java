package com.fr.plugin.cloud.analytics.solid.core;

import com.fr.json.JSONArray;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * Stores the content collected for a day as a file.
 */
public interface FineFileStorage<T> {

    void save(T content, JDateTime date);

    void save(JDateTime date);

    void saveByManual(JDateTime date) throws Exception;

    void saveByManual(String date) throws Exception;

    void delete();

    JSONArray getSolidContent(String date);
}
