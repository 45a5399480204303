package com.fr.plugin.cloud.analytics.collect.rpc;

/**
 * Takes records to the server, which keeps them; the host's workspace hands it out.
 */
public interface RPCDataCollector {

    void submit(FocusPointWrapper focusPointWrapper);
}
