/*
 * Records a metric event after importExcel2Book runs on the append-style Excel importer class.
 * runAfterExecute reads the report session from the first argument. It uses the session's relative
 * path as the event text and takes the user name and address from its web context. It then submits
 * a focus point with a fixed id and a localized title to the metric registry. target() and
 * methods() select the importer class and the five-parameter overload.
 */
package com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.fr.excel;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.locale.InterProviderFactory;
import com.fr.main.FineBook;
import com.fr.main.TemplateWorkBook;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.WebContextProvider;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;
import com.fr.web.core.ReportSessionIDInfor;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ExcelReportAppendImport extends CloudAnalyticsDynamicAccessor {
    private static final String EXCEL_IMPORT_APPEND_ID = "FR-F2014";
    /**
     * The localized title is resolved once, when the class is initialized, from the given locale
     * key.
     */
    private static final String EXCEL_IMPORT_APPEND_TITLE =
            InterProviderFactory.getFrontProvider().getLocText("Fine-Engine_Excel_Import_Append");

    @NotNull
    @Override
    public String target() {
        return "com.fr.io.importer.ExcelReportAppendImporter";
    }

    @Override
    public void runAfterExecute(Method method, Object[] args, Object o) {
        // The first argument is read as the report session; when it is null, no event is
        // submitted.
        SessionProvider provider = (ReportSessionIDInfor) args[0];
        if (provider != null) {
            // A session without a web context still produces an event, with empty strings for
            // username and ip.
            WebContextProvider webContext = provider.getWebContext();
            MetricRegistry
                    .getMetric()
                    .submit(FocusPoint
                            .newBuilder()
                            .id(EXCEL_IMPORT_APPEND_ID)
                            .text(provider.getRelativePath())
                            .source(Original.EMBED)
                            .username(webContext == null ? "" : webContext.getUserName())
                            .ip(webContext == null ? "" : webContext.getAddress())
                            .title(EXCEL_IMPORT_APPEND_TITLE)
                            .build());
        }
    }

    @NotNull
    @Override
    public ElementMatcher.Junction[] methods() {
        // The parameter types and their order must match exactly for this overload to be selected;
        // other importExcel2Book signatures are left untouched.
        return new ElementMatcher.Junction[]{
                ElementMatchers.named("importExcel2Book")
                        .and(ElementMatchers.takesArguments(
                                ReportSessionIDInfor.class,
                                FineBook.class,
                                TemplateWorkBook.class,
                                Map.class,
                                boolean.class))
        };
    }
}
