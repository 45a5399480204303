// Stand-in of the host platform's cluster state: the system property fine.cluster, read on each
// call, is the host's cluster mode; true means the host runs as a cluster node, unset means one node.
package com.fr.cluster;

public class ClusterBridge {

    public static boolean isClusterMode() {
        return Boolean.getBoolean("fine.cluster");
    }
}
