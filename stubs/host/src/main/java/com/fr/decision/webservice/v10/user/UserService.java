// Stand-in of the host platform's user service: a request names its user in the fine_username cookie.
package com.fr.decision.webservice.v10.user;

import com.fr.decision.authority.data.User;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class UserService {

    public static final String USER_COOKIE = "fine_username";
    private static final UserService INSTANCE = new UserService();

    public static UserService getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the request names no user.
     */
    public User getUserByRequest(HttpServletRequest req) throws Exception {
        if (req.getCookies() != null) {
            for (Cookie cookie : req.getCookies()) {
                if (USER_COOKIE.equals(cookie.getName())) {
                    return new User(cookie.getValue(), cookie.getValue());
                }
            }
        }
        return null;
    }

    public String getCurrentUserIdFromCookie(HttpServletRequest req) throws Exception {
        User user = getUserByRequest(req);
        return user == null ? null : user.getId();
    }

    /**
     * The user named admin is the admin (a user's id is its name here).
     */
    public boolean isAdmin(String userId) {
        return "admin".equals(userId);
    }
}
