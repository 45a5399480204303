package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version.supply;

import com.fr.third.net.bytebuddy.asm.Advice;

/**
 * An advice that does nothing at the exit of a matched method.
 */
public class CloudAnalyticsEmptyAdvisor {

    @Advice.OnMethodExit
    public static void exit() {
    }
}
