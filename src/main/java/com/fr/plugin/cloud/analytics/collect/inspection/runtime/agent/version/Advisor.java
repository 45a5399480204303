/*
 * Holds an advice type and the locator that supplies its class bytes, so Byte Buddy reads the
 * advice from those bytes; on turns the pair into a visitor for selected methods.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version;

import com.fr.third.net.bytebuddy.asm.Advice;
import com.fr.third.net.bytebuddy.asm.AsmVisitorWrapper;
import com.fr.third.net.bytebuddy.description.method.MethodDescription;
import com.fr.third.net.bytebuddy.description.type.TypeDescription;
import com.fr.third.net.bytebuddy.dynamic.ClassFileLocator;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;

/**
 * An advice class, read through the locator that holds its bytes.
 */
public class Advisor {

    private final TypeDescription typeDescription;

    /**
     * Must be able to find the bytes of typeDescription, or building the advice fails.
     */
    private final ClassFileLocator classFileLocator;

    public Advisor(TypeDescription typeDescription, ClassFileLocator classFileLocator) {
        this.typeDescription = typeDescription;
        this.classFileLocator = classFileLocator;
    }

    /**
     * Inlines the advice into the matched methods.
     */
    public AsmVisitorWrapper on(ElementMatcher<? super MethodDescription> methods) {
        // Returns a new wrapper on each call.
        return Advice.to(typeDescription, classFileLocator).on(methods);
    }
}
