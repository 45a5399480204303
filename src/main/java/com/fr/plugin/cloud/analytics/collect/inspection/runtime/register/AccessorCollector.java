package com.fr.plugin.cloud.analytics.collect.inspection.runtime.register;

import com.fr.stable.fun.DynamicAccessorRegister;

/**
 * Hands the runtime inspection agent the accessors of one part of the product.
 */
public interface AccessorCollector extends DynamicAccessorRegister {
}
