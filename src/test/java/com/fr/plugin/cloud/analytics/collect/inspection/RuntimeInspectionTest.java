/*
 * Each test drives a product entry point and then checks the FocusPoint records it leaves in
 * MetricRegistry. The entry points are Excel import, web preview, resource transfer, backup,
 * rollback and session close. The last test builds a RuntimeInspectionAgentImpl from hand-made
 * accessors and checks which calls it intercepts between ready and reset, along with the ready and
 * reset process logs. Records pile up across tests in one shared host, so the helpers either
 * filter by id and text or compare counts taken before and after an action.
 */
package com.fr.plugin.cloud.analytics.collect.inspection;

import com.fr.decision.backup.BackupService;
import com.fr.decision.transfer.ResourceTransferService;
import com.fr.design.actions.file.WebPreviewUtils;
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
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.RuntimeInspectionAgentImpl;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version.AdvisorProviderImpl;
import com.fr.plugin.cloud.analytics.collect.inspection.runtime.register.AccessorCollector;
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
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RuntimeInspectionTest {

    @Before
    public void start() throws Exception {
        // Runs before every test; the host and its record stores are shared, so nothing recorded
        // by an earlier test is cleared here.
        StartedHost.get();
    }

    /**
     * Returns "username ip title" for every FocusPoint whose id and text both match exactly, in
     * registry order; an empty list means no match, so callers can assert an exact count.
     */
    private static List<String> points(String id, String text) {
        List<String> found = new ArrayList<String>();
        for (FocusPoint point : MetricRegistry.getMetric().records(FocusPoint.class)) {
            if (point.getId().equals(id) && point.getText().equals(text)) {
                found.add(point.getUsername() + " " + point.getIp() + " " + point.getTitle());
            }
        }
        return found;
    }

    /**
     * Counts the whole history of matching process logs, so the result only means something as a
     * difference: callers read it before and after an agent call.
     */
    private static int logs(String end) {
        int count = 0;
        for (ProcessLog log : MetricRegistry.getMetric().records(ProcessLog.class)) {
            count += log.getMessage().equals("cloud analytics runtime inspection agent is " + end) ? 1 : 0;
        }
        return count;
    }

    private static ReportSessionIDInfor session(String path) {
        return new ReportSessionIDInfor(path, new WebContextProvider() {
            public String getUserName() {
                return "excel-user";
            }

            public String getAddress() {
                return "10.0.0.7";
            }
        });
    }

    @Test
    public void excelImportsRecordTheSessionAndANullSessionNothing() {
        TemplateWorkBook excel = new TemplateWorkBook();
        // Each importer gets its own path so its point can be told apart by text.
        new ExcelReportCoverImporter().importExcel2Book(session("excel/Cover"), new FineBook(), excel, null, true);
        new ExcelReportCleanImporter().importExcel2Book(session("excel/Clean"), new FineBook(), excel, null, true);
        new ExcelReportAppendImporter().importExcel2Book(session("excel/Append"), new FineBook(), excel, null, true);
        String[] modes = {"Cover", "Clean", "Append"};
        // Traced: i=0 expects id FR-F2012 with text excel/Cover and title
        // Fine-Engine_Excel_Import_Cover, i=1 FR-F2013 for Clean, i=2 FR-F2014 for Append;
        // singletonList demands exactly one point each.
        for (int i = 0; i < modes.length; i++) {
            assertEquals(Collections.singletonList("excel-user 10.0.0.7 Fine-Engine_Excel_Import_" + modes[i]),
                    points("FR-F201" + (2 + i), "excel/" + modes[i]));
        }
        // The count taken before the null-session import must match the count after, so a null
        // session adds no point; the call must also return normally for the test to pass.
        int all = MetricRegistry.getMetric().records(FocusPoint.class).size();
        new ExcelReportCoverImporter().importExcel2Book(null, new FineBook(), excel, null, true);
        assertEquals(all, MetricRegistry.getMetric().records(FocusPoint.class).size());
    }

    @Test
    public void webPreviewRecordsTheFileThroughTheRpcCollector() {
        // Exactly one function_template_debug point is expected, whose text is the previewed file
        // path.
        WebPreviewUtils.browseUrl(new FileNodeFILE("reportlets/preview/a.cpt"), "/view/report",
                Collections.<String, Object>emptyMap(), null, null);
        assertEquals(1, points("function_template_debug", "reportlets/preview/a.cpt").size());
    }

    @Test
    public void universalActionsRecordTheirPoints() throws Exception {
        // backup and rollback share a target, each with its own advisor
        ResourceTransferService transfer = ResourceTransferService.getInstance();
        transfer.uploadResource("universal", new byte[]{1});
        // The export result is fed straight into import, so both points are expected to carry the
        // list form "[universal]" as text.
        transfer.importResources(transfer.exportResources(Collections.singletonList("universal")));
        BackupService.getInstance().manualBackup("universal");
        BackupService.getInstance().manualRollback("universal");
        // The id returned here is the text expected on the session_close point.
        String session = SessionPoolManager.addSessionIDInfor(session("universal.cpt"));
        SessionPoolManager.closeSession(session);
        // Each pair is a point name and its text; the id searched is "function_" plus the name,
        // e.g. function_resource_upload with text universal, and the name doubles as the assert
        // message.
        String[][] expected = {{"resource_upload", "universal"}, {"resource_export", "[universal]"},
                {"resource_import", "[universal]"}, {"manual_backup", "universal"},
                {"manual_rollback", "universal"}, {"session_close", session}};
        for (String[] point : expected) {
            assertEquals(point[0], 1, points("function_" + point[0], point[1]).size());
        }
    }

    @Test
    public void onlyTheProductsOwnClassesAreTransformedUntilReset() {
        // Collects the names of methods whose runAfterExecute fired, in call order.
        final List<String> seen = new ArrayList<String>();
        final List<DynamicAccessor> accessors = new ArrayList<DynamicAccessor>();
        // One accessor per class, each naming its target by class name and matching any method
        // called isNullOrEmpty, join or isBlank.
        for (final Class<?> target : new Class<?>[]{Strings.class, StringHelper.class, StringUtils.class}) {
            accessors.add(new CloudAnalyticsDynamicAccessor() {
                public String target() {
                    return target.getName();
                }

                public ElementMatcher.Junction[] methods() {
                    return new ElementMatcher.Junction[]{ElementMatchers.nameMatches("isNullOrEmpty|join|isBlank")};
                }

                public void runAfterExecute(Method method, Object[] args, Object returned) {
                    seen.add(method.getName());
                }
            });
        }
        // the empty advisor's locator finds its generated class
        AdvisorProviderImpl.EMPTY.getAdvisor(accessors.get(0)).on(ElementMatchers.any());
        // The collector hands the agent all three accessors; ByteBuddyAgent.install attaches an
        // Instrumentation to the running JVM.
        RuntimeInspectionAgentImpl agent = new RuntimeInspectionAgentImpl(new AccessorCollector() {
            public List<DynamicAccessor> register() {
                return accessors;
            }
        }, ByteBuddyAgent.install());
        // Earlier agents may already have logged ready or reset, so the counts are taken first and
        // compared as increments of one.
        int readies = logs("ready.");
        int resets = logs("reset.");
        agent.ready();
        // One call per target; the later assertion expects only isBlank in seen, so the Strings
        // and StringHelper calls must pass through untouched.
        Strings.isNullOrEmpty("matcher");
        StringHelper.join(new Object[]{"matcher"}, ",");
        StringUtils.isBlank("matcher");
        agent.reset();
        // Called again after reset; seen must still hold a single entry, so reset has removed the
        // interception.
        StringUtils.isBlank("matcher");
        assertEquals(Collections.singletonList("isBlank"), seen);
        assertEquals(readies + 1, logs("ready."));
        assertEquals(resets + 1, logs("reset."));
    }
}
