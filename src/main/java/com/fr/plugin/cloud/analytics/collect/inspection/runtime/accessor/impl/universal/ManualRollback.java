/*
 * Turns each manualRollback(String) call on the backup service into a focus point whose text is
 * the name of the backup rolled back to.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;

import java.lang.reflect.Method;

/**
 * Records a rollback by the backup's name.
 */
public class ManualRollback extends CloudAnalyticsDynamicAccessor {

    @Override
    public String target() {
        return "com.fr.decision.backup.BackupService";
    }

    @Override
    public void runAfterExecute(Method method, Object[] args, Object o) {
        // The cast holds because methods() admits only a single String parameter; a null name
        // stays null in the point.
        submit("function_manual_rollback", (String) args[0], "Fine-Dec_Backup_Rollback");
    }

    @Override
    public ElementMatcher.Junction[] methods() {
        return new ElementMatcher.Junction[]{ElementMatchers.named("manualRollback").and(ElementMatchers.takesArguments(String.class))};
    }
}
