// Stand-in of the host platform's configuration base: each configuration is a singleton held in memory.
package com.fr.config;

public abstract class Configuration {
}
