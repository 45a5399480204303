// Stand-in of the host platform's cache settings.
package com.fr.file;

import com.fr.config.Configuration;

public class CacheConfig extends Configuration {

    private static final CacheConfig INSTANCE = new CacheConfig();

    public static CacheConfig getInstance() {
        return INSTANCE;
    }
}
