// Stand-in of the host platform's plug-in task result.
package com.fr.plugin.manage.control;

public enum PluginTaskResult {
    SUCCESS,
    FAILED
}
