// Stand-in of the host platform's core context: no licence is installed in the stand-in host, none is made.
package com.fr.regist;

public class FRCoreContext {

    public static License getLicense() {
        return null;
    }
}
