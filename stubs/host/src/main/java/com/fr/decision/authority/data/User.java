// Stand-in of the host platform's user.
package com.fr.decision.authority.data;

public class User {

    private final String id;
    private final String userName;

    public User(String id, String userName) {
        this.id = id;
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }
}
