// Stand-in of the BI host's constants: its release version.
package com.finebi.constant;

public class ContextConstants {

    public static final String RELEASE_VERSION = "5.1";
}
