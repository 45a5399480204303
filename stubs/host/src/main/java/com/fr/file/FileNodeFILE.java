// Stand-in of the host designer's handle of a file in the environment, such as "reportlets/a/b.cpt".
package com.fr.file;

public class FileNodeFILE implements FILE {

    private static final String REPORTLETS = "reportlets/";

    private final String envFullName;

    public FileNodeFILE(String envFullName) {
        this.envFullName = envFullName;
    }

    public String getEnvFullName() {
        return envFullName;
    }

    @Override
    public String getPath() {
        return envFullName.startsWith(REPORTLETS) ? envFullName.substring(REPORTLETS.length()) : envFullName;
    }
}
