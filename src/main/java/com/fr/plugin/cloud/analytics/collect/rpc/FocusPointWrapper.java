/*
 * Serializable carrier for a focus point's id, text and source: filled through chained setters and
 * rebuilt into a FocusPoint by the receiver.
 */
package com.fr.plugin.cloud.analytics.collect.rpc;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.Original;

import java.io.Serializable;

/**
 * A focus point on its way from any node to the RPCDataCollector of the server.
 */
public class FocusPointWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String text;

    /**
     * Serialized with the wrapper, so Original must itself be serializable.
     */
    private Original source;

    public FocusPointWrapper setId(String id) {
        this.id = id;
        return this;
    }

    public FocusPointWrapper setText(String text) {
        this.text = text;
        return this;
    }

    public FocusPointWrapper setSource(Original source) {
        this.source = source;
        return this;
    }

    public FocusPoint toFocusPoint() {
        // No title is set on the builder; unset fields stay null.
        return FocusPoint.newBuilder().id(id).text(text).source(source).build();
    }
}
