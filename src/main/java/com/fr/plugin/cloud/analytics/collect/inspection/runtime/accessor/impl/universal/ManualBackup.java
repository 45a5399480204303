/*
 * Turns each manualBackup(String) call on the backup service into a focus point carrying the
 * backup name as its text.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal;

import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;

import java.lang.reflect.Method;

/**
 * Records a manual backup by its name.
 */
public class ManualBackup extends CloudAnalyticsDynamicAccessor {

    @Override
    public String target() {
        return "com.fr.decision.backup.BackupService";
    }

    @Override
    public void runAfterExecute(Method method, Object[] args, Object o) {
        // Invoked when the host method exits normally.
        submit("function_manual_backup", (String) args[0], "Fine-Dec_Backup_Manual");
    }

    @Override
    public ElementMatcher.Junction[] methods() {
        // Only the one-String-parameter overload matches, which is what lets runAfterExecute cast
        // args[0] to String.
        return new ElementMatcher.Junction[]{ElementMatchers.named("manualBackup").and(ElementMatchers.takesArguments(String.class))};
    }
}
