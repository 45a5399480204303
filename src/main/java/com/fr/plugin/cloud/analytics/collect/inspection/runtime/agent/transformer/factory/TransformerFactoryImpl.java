/*
 * Builds, for one accessor, the Byte Buddy transformer that inlines its advice: create looks up
 * the advisor, ORs the accessor's method matchers into one matcher, and returns a transformer
 * applying that advice to them.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer.factory;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version.Advisor;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version.AdvisorProviderImpl;
import com.fr.stable.fun.DynamicAccessor;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;
import com.fr.third.net.bytebuddy.description.method.MethodDescription;
import com.fr.third.net.bytebuddy.description.type.TypeDescription;
import com.fr.third.net.bytebuddy.dynamic.DynamicType;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;
import com.fr.third.net.bytebuddy.utility.JavaModule;

import java.security.ProtectionDomain;

public enum TransformerFactoryImpl implements TransformerFactory {

    /**
     * Applies the accessor's advisor on the accessor's methods().
     */
    ADVISOR {
        @Override
        @SuppressWarnings("unchecked")
        public AgentBuilder.Transformer create(DynamicAccessor accessor) {
            // Looked up once per create call and shared by every type the returned transformer
            // later handles.
            final Advisor advisor = AdvisorProviderImpl.ACTUAL.getAdvisor(accessor);
            // Starting from none() makes the fold a plain OR; with no matchers nothing matches and
            // no method gets advice.
            ElementMatcher.Junction<MethodDescription> matched = ElementMatchers.none();
            for (ElementMatcher.Junction method : accessor.methods()) {
                matched = matched.or(method);
            }
            // matched is reassigned in the loop, so it is not effectively final; this copy is what
            // the anonymous class can capture.
            final ElementMatcher<MethodDescription> methods = matched;
            return new AgentBuilder.Transformer() {
                @Override
                public DynamicType.Builder<?> transform(DynamicType.Builder<?> builder, TypeDescription typeDescription,
                                                        ClassLoader classLoader, JavaModule module,
                                                        ProtectionDomain protectionDomain) {
                    return builder.visit(advisor.on(methods));
                }
            };
        }
    }
}
