package com.fr.plugin.cloud.analytics.web;

import com.fr.decision.fun.impl.AbstractControllerRegisterProvider;
import com.fr.plugin.cloud.analytics.web.controller.CloudAnalyticsResource;

/**
 * Hands the plug-in's web API to the decision server.
 */
public class CloudAnalyticsControllerProvider extends AbstractControllerRegisterProvider {

    @Override
    public Class<?>[] getControllers() {
        return new Class<?>[]{CloudAnalyticsResource.class};
    }
}
