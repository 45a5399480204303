// Stand-in of the host platform's record origin.
package com.fr.intelli.record;

public enum Original {
    EMBED,
    PLUGIN
}
