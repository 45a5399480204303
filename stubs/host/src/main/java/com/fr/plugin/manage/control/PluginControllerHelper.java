// Stand-in of the host platform's plug-in controller: an online update moves the installed plug-in to the new version.
package com.fr.plugin.manage.control;

import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginMarker;
import com.fr.plugin.manage.PluginManager;
import com.fr.stable.StringUtils;

public class PluginControllerHelper {

    public static void updateOnline(PluginMarker from, PluginMarker to, AbstractDealPreTaskCallback callback) {
        PluginContext context = PluginManager.getContext(from.getPluginID());
        if (context == null || StringUtils.isEmpty(to.getVersion())) {
            callback.allDone(PluginTaskResult.FAILED);
            return;
        }
        callback.updateProgress(to.toString(), 0);
        context.setVersion(to.getVersion());
        callback.allDone(PluginTaskResult.SUCCESS);
    }
}
