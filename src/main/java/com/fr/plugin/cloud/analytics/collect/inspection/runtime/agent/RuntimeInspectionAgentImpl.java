/*
 * Installs bytecode transformers for every registered dynamic accessor and can later undo them.
 * ready() joins each accessor's target class name with a package guard in one chained agent
 * builder. It installs that builder on the instrumentation, retransforming classes that are
 * already loaded, and keeps the resettable handle. reset() uses this handle to restore the
 * affected classes. Both methods submit a process log to the metric registry, whether or not
 * anything was installed or reset.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent;

import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer.factory.TransformerFactory;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.transformer.factory.TransformerFactoryImpl;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.stable.fun.DynamicAccessor;
import com.fr.stable.fun.DynamicAccessorRegister;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;
import com.fr.third.net.bytebuddy.agent.builder.ResettableClassFileTransformer;
import com.fr.third.net.bytebuddy.description.type.TypeDescription;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;

import java.lang.instrument.Instrumentation;

public class RuntimeInspectionAgentImpl implements RuntimeInspectionAgent {

    /**
     * Batch size used by reset, so each retransformation batch holds one class.
     */
    private static final int REDEFINE_FIXED_SIZE = 1;

    private final Instrumentation instrumentation;

    private final DynamicAccessorRegister register;

    /**
     * Handle returned by installation. It stays null until ready() installs something, and while
     * it is null reset() skips the retransformation.
     */
    private ResettableClassFileTransformer resettable = null;

    /**
     * Builder that grows by one type/transform pair per accessor; null until the first accessor is
     * processed.
     */
    private AgentBuilder.Identified.Extendable extendable = null;

    public RuntimeInspectionAgentImpl(DynamicAccessorRegister register, Instrumentation instrumentation) {
        this.register = register;
        this.instrumentation = instrumentation;
    }

    @Override
    public void ready() {
        TransformerFactory transformerFactory = TransformerFactoryImpl.ADVISOR;

        ElementMatcher.Junction embeddedMatch = getEmbeddedMatcher();
        for (DynamicAccessor accessor : register.register()) {
            // The accessor supplies an exact class name, and the package guard narrows it further,
            // so a target outside the guarded packages is never transformed.
            ElementMatcher.Junction match = embeddedMatch.and(ElementMatchers.named(accessor.target()));
            extendable = build(extendable, match, transformerFactory.create(accessor));
        }

        if (extendable != null) {
            // Class format changes are disabled so loaded classes can be retransformed. REDEFINE
            // redefines types instead of rebasing them, and NoOp adds no initialization code.
            resettable = extendable
                    .with(TransformerListener.instance())
                    .disableClassFormatChanges()
                    .with(AgentBuilder.RedefinitionStrategy.RETRANSFORMATION)
                    .with(AgentBuilder.InitializationStrategy.NoOp.INSTANCE)
                    .with(AgentBuilder.TypeStrategy.Default.REDEFINE)
                    .installOn(instrumentation);
        }

        MetricRegistry.getMetric().submit(ProcessLog.build("cloud analytics runtime inspection agent is ready."));
    }

    @Override
    public void reset() {
        if (resettable != null) {
            resettable.reset(
                    instrumentation,
                    AgentBuilder.RedefinitionStrategy.RETRANSFORMATION,
                    RedefineDiscoveryStrategy.INSTANCE,
                    AgentBuilder.RedefinitionStrategy.BatchAllocator.ForFixedSize.ofSize(REDEFINE_FIXED_SIZE),
                    RedefineListener.INSPECTION);
        }

        MetricRegistry.getMetric().submit(ProcessLog.build("cloud analytics runtime inspection agent is reset."));
    }

    /**
     * Starts a default builder on the first call and chains onto the existing one after that. For
     * example, accessors A and B give Default().type(mA).transform(tA).type(mB).transform(tB).
     */
    private AgentBuilder.Identified.Extendable build(
            AgentBuilder.Identified.Extendable extendable,
            ElementMatcher<? super TypeDescription> matcher,
            AgentBuilder.Transformer transformer) {
        if (extendable == null) {
            return new AgentBuilder.Default().type(matcher).transform(transformer);
        }
        return extendable.type(matcher).transform(transformer);
    }

    /**
     * 获取只限定在产品自身包路径的匹配器, 防止埋点到其他框架, 破坏其他框架
     * com.fr or finebi, but not include com.fr.third/com.fr.plugin
     * @return matcher
     */
    private ElementMatcher.Junction<TypeDescription> getEmbeddedMatcher() {
        // Example: com.fr.report.Cell and com.finebi.X match. com.fr.third.Y and
        // com.fr.thirdparty.Z are excluded, because that prefix has no trailing dot.
        // com.fr.plugin.W is excluded, but com.fr.pluginx.V is not.
        return ElementMatchers
                .nameMatches("com\\.(fr|finebi)\\..*")
                .and(ElementMatchers.not(ElementMatchers.nameStartsWith("com.fr.third")))
                .and(ElementMatchers.not(ElementMatchers.nameStartsWith("com.fr.plugin.")));
    }

}
