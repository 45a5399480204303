// Stand-in of the host platform's general helpers; the plug-in takes the host's class loader from it.
package com.fr.general;

public class GeneralUtils {
}
