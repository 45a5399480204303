package com.fr.plugin.cloud.analytics.collect.inspection;

import com.fr.decision.backup.BackupService;
import com.fr.decision.transfer.ResourceTransferService;
import com.fr.design.actions.file.WebPreviewUtils;
import com.fr.design.mainframe.JTemplate;
import com.fr.file.FileNodeFILE;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.io.importer.ExcelReportAppendImporter;
import com.fr.io.importer.ExcelReportCleanImporter;
import com.fr.io.importer.ExcelReportCoverImporter;
import com.fr.main.FineBook;
import com.fr.main.TemplateWorkBook;
import com.fr.plugin.cloud.analytics.StartedHost;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.CloudAnalyticsDynamicAccessor;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.ManualBackup;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.accessor.impl.universal.ManualRollback;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.RuntimeInspectionAgentImpl;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version.AdvisorProviderImpl;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.AccessorCollector;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.impl.UniversalAccessorCollector;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.core.utils.StringHelper;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.DynamicAccessor;
import com.fr.stable.web.WebContextProvider;
import com.fr.third.guava.base.Strings;
import com.fr.third.net.bytebuddy.agent.ByteBuddyAgent;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionPoolManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The started plug-in's accessors record host actions through the real agent.
 */
public class RuntimeInspectionTest {

    @Before
    public void start() throws Exception {
        StartedHost.get();
    }

    private static List<FocusPoint> points(String id, String text) {
        List<FocusPoint> found = new ArrayList<FocusPoint>();
        for (FocusPoint point : MetricRegistry.getMetric().records(FocusPoint.class)) {
            if (point.getId().equals(id) && point.getText().equals(text)) {
                found.add(point);
            }
        }
        return found;
    }

    private static ReportSessionIDInfor session(String path) {
        return new ReportSessionIDInfor(path, new WebContextProvider() {
            @Override
            public String getUserName() {
                return "excel-user";
            }

            @Override
            public String getAddress() {
                return "10.0.0.7";
            }
        });
    }

    @Test
    public void excelImportsRecordTheSessionAndANullSessionNothing() {
        TemplateWorkBook excel = new TemplateWorkBook();
        excel.getRows().add(new HashMap<String, Object>(Collections.singletonMap("a", "1")));
        new ExcelReportCoverImporter().importExcel2Book(session("excel/cover.cpt"), new FineBook(), excel, new HashMap<String, String>(), true);
        new ExcelReportCleanImporter().importExcel2Book(session("excel/clean.cpt"), new FineBook(), excel, new HashMap<String, String>(), true);
        new ExcelReportAppendImporter().importExcel2Book(session("excel/append.cpt"), new FineBook(), excel, new HashMap<String, String>(), true);
        String[][] expected = {{"FR-F2012", "cover", "Cover"}, {"FR-F2013", "clean", "Clean"}, {"FR-F2014", "append", "Append"}};
        for (String[] mode : expected) {
            List<FocusPoint> points = points(mode[0], "excel/" + mode[1] + ".cpt");
            assertEquals(1, points.size());
            assertEquals("excel-user", points.get(0).getUsername());
            assertEquals("10.0.0.7", points.get(0).getIp());
            assertEquals("Fine-Engine_Excel_Import_" + mode[2], points.get(0).getTitle());
        }
        int covers = MetricRegistry.getMetric().records(FocusPoint.class).size();
        new ExcelReportCoverImporter().importExcel2Book(null, new FineBook(), excel, new HashMap<String, String>(), true);
        assertEquals(covers, MetricRegistry.getMetric().records(FocusPoint.class).size());
    }

    @Test
    public void webPreviewRecordsTheFileThroughTheRpcCollector() throws Exception {
        WebPreviewUtils.browseUrl(new FileNodeFILE("reportlets/preview/a.cpt"), "/webroot/decision/view/report",
                new HashMap<String, Object>(), null, new JTemplate());
        assertEquals(1, points("function_template_debug", "reportlets/preview/a.cpt").size());
    }

    @Test
    public void universalActionsRecordTheirPointsAndResetStopsAnAgent() throws Exception {
        ResourceTransferService transfer = ResourceTransferService.getInstance();
        transfer.uploadResource("universal/a.cpt", new byte[]{1});
        transfer.importResources(transfer.exportResources(Collections.singletonList("universal/a.cpt")));
        BackupService.getInstance().manualBackup("universal");
        BackupService.getInstance().manualRollback("universal");
        String session = SessionPoolManager.addSessionIDInfor(session("universal.cpt"));
        SessionPoolManager.closeSession(session);
        assertEquals(1, points("function_resource_upload", "universal/a.cpt").size());
        assertEquals(1, points("function_resource_export", "[universal/a.cpt]").size());
        assertEquals(1, points("function_resource_import", "[universal/a.cpt]").size());
        assertEquals(1, points("function_manual_backup", "universal").size());
        assertEquals(1, points("function_manual_rollback", "universal").size());
        assertEquals(1, points("function_session_close", session).size());

        // a second agent doubles the points until its reset; the started plug-in's stays
        RuntimeInspectionAgentImpl agent = new RuntimeInspectionAgentImpl(new UniversalAccessorCollector(), ByteBuddyAgent.install());
        agent.ready();
        SessionPoolManager.closeSession(session);
        agent.reset();
        SessionPoolManager.closeSession(session);
        assertEquals(4, points("function_session_close", session).size());
        List<String> logs = new ArrayList<String>();
        for (ProcessLog log : MetricRegistry.getMetric().records(ProcessLog.class)) {
            logs.add(log.getMessage());
        }
        assertTrue(logs.toString(), logs.contains("cloud analytics runtime inspection agent is ready."));
        assertTrue(logs.toString(), logs.contains("cloud analytics runtime inspection agent is reset."));
    }

    @Test
    public void onlyTheProductsOwnClassesAreTransformed() {
        final List<String> seen = new ArrayList<String>();
        final String[][] targets = {{Strings.class.getName(), "isNullOrEmpty"},
                {StringHelper.class.getName(), "join"}, {StringUtils.class.getName(), "isBlank"}};
        RuntimeInspectionAgentImpl agent = new RuntimeInspectionAgentImpl(new AccessorCollector() {
            @Override
            public List<DynamicAccessor> register() {
                List<DynamicAccessor> accessors = new ArrayList<DynamicAccessor>();
                for (final String[] target : targets) {
                    accessors.add(new CloudAnalyticsDynamicAccessor() {
                        @Override
                        public String target() {
                            return target[0];
                        }

                        @Override
                        public ElementMatcher.Junction[] methods() {
                            return new ElementMatcher.Junction[]{ElementMatchers.named(target[1])};
                        }

                        @Override
                        public void runAfterExecute(Method method, Object[] args, Object returned) {
                            seen.add(method.getName() + args[0]);
                        }
                    });
                }
                return accessors;
            }
        }, ByteBuddyAgent.install());
        agent.ready();
        Strings.isNullOrEmpty("matcher");
        StringHelper.join(new Object[]{"matcher"}, ",");
        StringUtils.isBlank("matcher");
        agent.reset();
        assertEquals(Collections.singletonList("isBlankmatcher"), seen);
    }

    @Test
    public void twoAccessorClassesOnOneTargetGetTheirOwnAdvisors() {
        assertSame(AdvisorProviderImpl.ACTUAL.getAdvisor(new ManualBackup()), AdvisorProviderImpl.ACTUAL.getAdvisor(new ManualBackup()));
        assertNotSame(AdvisorProviderImpl.ACTUAL.getAdvisor(new ManualBackup()), AdvisorProviderImpl.ACTUAL.getAdvisor(new ManualRollback()));
    }
}
