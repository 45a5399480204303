package com.fr.plugin.cloud.analytics.web;

import com.fr.json.JSONObject;

import org.junit.Test;

import static com.fr.plugin.cloud.analytics.StartedHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One test a web job, through the started plug-in over HTTP.
 */
public class CloudAnalyticsResourceTest {

    private static JSONObject data(String answer) {
        assertTrue(answer, answer.startsWith("200 "));
        return new JSONObject(answer.substring(4)).optJSONObject("data");
    }

    @Test
    public void configShowsTheToastOnceAndTheAppNameFromTheCloud() throws Exception {
        JSONObject first = data(call("GET", "", "toast-user"));
        assertEquals(true, first.get("showEmailSettingToast"));
        assertEquals(true, first.get("online"));
        assertTrue(first.optString("applicationName").startsWith("app-"));
        assertEquals(false, data(call("GET", "", "toast-user")).get("showEmailSettingToast"));
    }
}
