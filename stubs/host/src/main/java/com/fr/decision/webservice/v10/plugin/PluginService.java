// Stand-in of the host platform's plug-in web service: status changes and installs from disk.
package com.fr.decision.webservice.v10.plugin;

import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.v10.plugin.helper.PluginUtils;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginMarker;
import com.fr.plugin.manage.PluginManager;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class PluginService {

    private static final String NOT_INSTALLED = "21300001";
    private static final PluginService INSTANCE = new PluginService();

    public static PluginService getInstance() {
        return INSTANCE;
    }

    /**
     * Switches the installed plug-in between enabled and disabled.
     */
    public Response changeInstallPluginStatus(HttpServletRequest req, HttpServletResponse res,
                                              String idWithVersion, String extra) throws Exception {
        PluginMarker marker = PluginUtils.createPluginMarker(idWithVersion);
        PluginContext context = PluginManager.getContext(marker.getPluginID());
        if (context == null) {
            return Response.error(NOT_INSTALLED, "plugin not installed: " + idWithVersion);
        }
        context.setActive(!context.isActive());
        return Response.success();
    }

    /**
     * Installs the plug-in zip at the path over the installed plug-in of the same id.
     */
    public Response updateDiskPlugin(HttpServletRequest req, HttpServletResponse res,
                                     String filePath, String extra) throws Exception {
        File file = new File(filePath);
        if (!file.isFile()) {
            return Response.error(NOT_INSTALLED, "no plugin file at " + filePath);
        }
        ZipFile zip = new ZipFile(file);
        try {
            ZipEntry entry = zip.getEntry("plugin.xml");
            if (entry == null) {
                return Response.error(NOT_INSTALLED, "no plugin.xml in " + filePath);
            }
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(zip.getInputStream(entry)).getDocumentElement();
            String id = root.getElementsByTagName("id").item(0).getTextContent().trim();
            String version = root.getElementsByTagName("version").item(0).getTextContent().trim();
            PluginContext context = PluginManager.getContext(id);
            if (context == null) {
                return Response.error(NOT_INSTALLED, "plugin not installed: " + id);
            }
            context.setVersion(version);
            return Response.success();
        } finally {
            zip.close();
        }
    }
}
