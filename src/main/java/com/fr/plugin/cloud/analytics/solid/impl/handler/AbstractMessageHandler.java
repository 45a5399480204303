/*
 * Adds no members; subclasses implement both MessageHandler methods directly.
 */
package com.fr.plugin.cloud.analytics.solid.impl.handler;

public abstract class AbstractMessageHandler<T, R> implements MessageHandler<T, R> {
}
