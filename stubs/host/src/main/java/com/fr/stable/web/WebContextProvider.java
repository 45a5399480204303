// Stand-in of the host platform's web request context: who sent it and from where.
package com.fr.stable.web;

public interface WebContextProvider {

    String getUserName();

    String getAddress();
}
