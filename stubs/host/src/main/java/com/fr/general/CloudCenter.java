// Stand-in of the host platform's cloud settings: values set by the host, defaults otherwise.
package com.fr.general;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudCenter {

    private static final CloudCenter INSTANCE = new CloudCenter();

    private final Map<String, String> conf = new ConcurrentHashMap<String, String>();
    private volatile boolean disable = false;

    public static CloudCenter getInstance() {
        return INSTANCE;
    }

    public String acquireConf(String key, String defaultValue) {
        String value = conf.get(key);
        return value == null ? defaultValue : value;
    }

    public void setConf(String key, String value) {
        conf.put(key, value);
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
