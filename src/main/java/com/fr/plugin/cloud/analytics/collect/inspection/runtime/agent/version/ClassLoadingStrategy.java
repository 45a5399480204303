/*
 * Chooses how Byte Buddy injects generated classes: unsafe injection when the platform supports
 * it, otherwise lookup-based injection built from the object the given Callable returns, otherwise
 * an IllegalStateException.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version;

import com.fr.third.net.bytebuddy.dynamic.loading.ClassInjector;

import java.util.concurrent.Callable;

public class ClassLoadingStrategy {
     public static com.fr.third.net.bytebuddy.dynamic.loading.ClassLoadingStrategy<ClassLoader>  withFallback( Callable<?> lookupTask ) {
        if ( ClassInjector.UsingUnsafe.isAvailable() ) {

            return new com.fr.third.net.bytebuddy.dynamic.loading.ClassLoadingStrategy.ForUnsafeInjection();
        }
        else if ( ClassInjector.UsingLookup.isAvailable() ) {
            try {
                // The callable runs only in this branch, and any exception it throws is wrapped in
                // an IllegalStateException.
                return com.fr.third.net.bytebuddy.dynamic.loading.ClassLoadingStrategy.UsingLookup.of( lookupTask.call() );
            }
            catch ( Exception e ) {
                throw new IllegalStateException( e );
            }
        }
        else {
            throw new IllegalStateException( "Neither lookup or unsafe class injection is available" );
        }
    }
}
