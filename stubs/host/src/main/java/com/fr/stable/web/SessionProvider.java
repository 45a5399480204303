// Stand-in of the host platform's report session.
package com.fr.stable.web;

public interface SessionProvider {

    String getRelativePath();

    WebContextProvider getWebContext();
}
