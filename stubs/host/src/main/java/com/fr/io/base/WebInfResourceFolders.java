// Stand-in of the host platform's list of workspace folders kept as resources.
package com.fr.io.base;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WebInfResourceFolders {

    private static final Set<String> FOLDERS = new CopyOnWriteArraySet<String>();

    public static void add(String folder) {
        FOLDERS.add(folder);
    }
}
