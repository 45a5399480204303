package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version;

import com.fr.third.net.bytebuddy.implementation.LoadedTypeInitializer;

/**
 * Sets the named static field of the type once it is loaded.
 */
public class StaticFieldInitializer extends LoadedTypeInitializer.ForStaticField {

    public StaticFieldInitializer(String fieldName, Object value) {
        super(fieldName, value);
    }
}
