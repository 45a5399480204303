package com.fr.plugin.cloud.analytics.solid.impl.handler;

import java.util.List;

/**
 * Takes records batch by batch and sums them into one result.
 */
public interface MessageHandler<T, R> {

    R handler(List<T> messageList);

    Object getHandlerResult();
}
