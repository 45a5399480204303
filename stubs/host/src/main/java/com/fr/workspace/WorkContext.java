// Stand-in of the host platform's current workspace holder.
package com.fr.workspace;

import java.io.File;

public class WorkContext {

    private static volatile Workspace current = new Workspace(new File("workspace"), false);

    public static Workspace getCurrent() {
        return current;
    }

    public static void switchTo(Workspace workspace) {
        current = workspace;
    }
}
