// Stand-in of the host designer's file handle.
package com.fr.file;

public interface FILE {

    /**
     * The path the server opens it by.
     */
    String getPath();
}
