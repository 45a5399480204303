// Stand-in of the host designer's web preview: the preview URL of a file on the designer's server.
package com.fr.design.actions.file;

import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILE;

import java.util.Map;

public class WebPreviewUtils {

    /**
     * Answers the URL the browser is sent to, such as "/view/report?viewlet=a.cpt&year=2026&op=write".
     */
    public static String browseUrl(FILE file, String baseRoute, Map<String, Object> parameters, String postfix,
                                   JTemplate template) {
        StringBuilder url = new StringBuilder(baseRoute).append("?viewlet=").append(file.getPath());
        for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
            url.append('&').append(parameter.getKey()).append('=').append(parameter.getValue());
        }
        return postfix == null ? url.toString() : url.append('&').append(postfix).toString();
    }
}
