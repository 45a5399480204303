// Stand-in of the host platform's context: the host example serves the web app webroot.
package com.fr.general;

public class GeneralContext {

    public static String getCurrentAppNameOfEnv() {
        return "webroot";
    }
}
