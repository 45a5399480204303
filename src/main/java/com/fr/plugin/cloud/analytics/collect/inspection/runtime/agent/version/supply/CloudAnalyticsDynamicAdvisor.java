package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version.supply;

import com.fr.stable.fun.DynamicAccessor;
import com.fr.third.net.bytebuddy.asm.Advice;
import com.fr.third.net.bytebuddy.implementation.bytecode.assign.Assigner;

import java.lang.reflect.Method;

/**
 * The advice inlined at the exit of a matched method. Each renamed copy holds its own accessor;
 * a failing accessor never fails the host's method.
 */
public class CloudAnalyticsDynamicAdvisor {

    public static DynamicAccessor INJECT_ACCESSOR;

    @Advice.OnMethodExit(suppress = Throwable.class)
    public static void exit(@Advice.Origin Method method,
                            @Advice.AllArguments Object[] args,
                            @Advice.Return(typing = Assigner.Typing.DYNAMIC) Object returned) {
        INJECT_ACCESSOR.runAfterExecute(method, args, returned);
    }
}
