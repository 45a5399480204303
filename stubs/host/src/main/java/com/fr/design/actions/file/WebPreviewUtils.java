// Stand-in of the host designer's web preview: the preview URL of a file on the designer's server.
package com.fr.design.actions.file;

import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILE;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class WebPreviewUtils {

    /**
     * Answers the URL the browser is sent to: the route, the file as viewlet, the parameters, then
     * the operation (such as "op=write") when given.
     */
    public static String browseUrl(FILE file, String baseRoute, Map<String, Object> parameters, String postfix,
                                   JTemplate template) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(baseRoute).append("?viewlet=").append(URLEncoder.encode(file.getPath(), "UTF-8"));
        for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
            url.append('&').append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(parameter.getValue()), "UTF-8"));
        }
        if (postfix != null) {
            url.append('&').append(postfix);
        }
        return url.toString();
    }
}
