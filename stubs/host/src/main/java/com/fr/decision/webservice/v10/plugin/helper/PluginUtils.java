// Stand-in of the host platform's plug-in helpers: markers, and the store's latest version from the market.
package com.fr.decision.webservice.v10.plugin.helper;

import com.fr.general.CloudCenter;
import com.fr.general.http.HttpToolbox;
import com.fr.json.JSONObject;
import com.fr.plugin.context.PluginMarker;

import java.net.URLEncoder;

public class PluginUtils {

    public static final String STORE_URL_KEY = "market.store";

    public static PluginMarker createPluginMarker(String idWithVersion) {
        int index = idWithVersion.lastIndexOf('_');
        return index < 0 ? PluginMarker.create(idWithVersion, "")
                : PluginMarker.create(idWithVersion.substring(0, index), idWithVersion.substring(index + 1));
    }

    public static JSONObject getLatestPluginInfo(String pluginId) throws Exception {
        String url = CloudCenter.getInstance().acquireConf(STORE_URL_KEY, "https://market.vendor.example/api/v1/plugin");
        return new JSONObject(HttpToolbox.get(url + "?id=" + URLEncoder.encode(pluginId, "UTF-8")));
    }
}
