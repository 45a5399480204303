// Stand-in of the host platform's JSON types, handed on to org.json for parsing and printing.
package com.fr.json;

public interface JSON {

    int OBJECT = 0;
    int ARRAY = 1;
}
