// Stand-in of the host platform's database option: the Hibernate dialect class and the raw properties.
package com.fr.stable.db.option;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DBOption {

    private volatile String dialectClass;
    private final Map<String, Object> rawProperties = new ConcurrentHashMap<String, Object>();

    public DBOption(String dialectClass) {
        this.dialectClass = dialectClass;
    }

    public String getDialectClass() {
        return dialectClass;
    }

    public void setDialectClass(String dialectClass) {
        this.dialectClass = dialectClass;
    }

    public Object getRawProperty(String key) {
        return rawProperties.get(key);
    }

    public void setRawProperty(String key, Object value) {
        rawProperties.put(key, value);
    }
}
