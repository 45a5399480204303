// Stand-in of the host platform's pool of open report sessions.
package com.fr.web.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionPoolManager {

    private static final Map<String, ReportSessionIDInfor> SESSIONS = new ConcurrentHashMap<String, ReportSessionIDInfor>();

    public static String addSessionIDInfor(ReportSessionIDInfor session) {
        SESSIONS.put(session.getSessionID(), session);
        return session.getSessionID();
    }

    /**
     * Answers whether the session was open.
     */
    public static boolean closeSession(String sessionID) {
        return SESSIONS.remove(sessionID) != null;
    }
}
