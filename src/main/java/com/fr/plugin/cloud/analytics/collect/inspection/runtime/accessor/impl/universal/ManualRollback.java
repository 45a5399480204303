package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal;

import com.fr.locale.InterProviderFactory;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Records a rollback to a backup; the text is the backup's name.
 */
public class ManualRollback extends CloudAnalyticsDynamicAccessor {
    private static final String ID = "function_manual_rollback";
    private static final String TITLE = InterProviderFactory.getFrontProvider().getLocText("Fine-Dec_Backup_Rollback");

    @NotNull
    @Override
    public String target() {
        return "com.fr.decision.backup.BackupService";
    }

    @Override
    public void runAfterExecute(Method method, Object[] args, Object o) {
        submit(ID, (String) args[0], TITLE);
    }

    @NotNull
    @Override
    public ElementMatcher.Junction[] methods() {
        return new ElementMatcher.Junction[]{
                ElementMatchers.named("manualRollback").and(ElementMatchers.takesArguments(String.class))
        };
    }
}
