// Stand-in of the host platform's report session: an id, the template path and the web context that opened it.
package com.fr.web.core;

import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.WebContextProvider;

import java.util.UUID;

public class ReportSessionIDInfor implements SessionProvider {

    private final String sessionID = UUID.randomUUID().toString();
    private final String relativePath;
    private final WebContextProvider webContext;

    public ReportSessionIDInfor(String relativePath, WebContextProvider webContext) {
        this.relativePath = relativePath;
        this.webContext = webContext;
    }

    public String getSessionID() {
        return sessionID;
    }

    @Override
    public String getRelativePath() {
        return relativePath;
    }

    @Override
    public WebContextProvider getWebContext() {
        return webContext;
    }
}
