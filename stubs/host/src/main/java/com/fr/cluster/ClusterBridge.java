// Stand-in of the host platform's cluster state: the stand-in host runs as a single node.
package com.fr.cluster;

public class ClusterBridge {

    public static boolean isClusterMode() {
        return false;
    }
}
