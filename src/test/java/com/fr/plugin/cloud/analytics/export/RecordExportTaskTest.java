/*
 * Checks that a monthly export packs each record kind with only that month's records. The test
 * submits ten kinds of records at month edges and registers one export task per kind. It then
 * calls the verify endpoint and reads the zip it writes, and a second request checks that download
 * returns a zip. The registered export tasks are snapshotted before each test and restored after,
 * so the extra registrations do not leak into other tests.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.decision.log.ErrorRecord;
import com.fr.decision.log.ExecuteMessage;
import com.fr.decision.log.ExecuteSqlMessage;
import com.fr.decision.log.RecordOperate;
import com.fr.intelli.record.ConsumePoint;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.GCRecord;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.PackageInfo;
import com.fr.intelli.record.RealTimeUsage;
import com.fr.json.JSONArray;
import com.fr.plugin.cloud.analytics.StartedHost;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.stable.query.data.Columns;
import com.fr.third.jodd.datetime.JDateTime;
import com.fr.workspace.WorkContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.zip.ZipFile;

import static com.fr.plugin.cloud.analytics.StartedHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecordExportTaskTest {

    /**
     * Copy of the export-task map as it stood before the test, used to undo this test's
     * registrations.
     */
    private Map<String, AnalysisExportTask> registered;

    @Before
    public void keepExportTasks() throws Exception {
        StartedHost.get();
        // A new HashMap is needed because the live map is cleared in restoreExportTasks; holding a
        // reference would lose the entries.
        registered = new HashMap<String, AnalysisExportTask>(CloudAnalysisManager.getExportTasks());
    }

    @After
    public void restoreExportTasks() {
        CloudAnalysisManager.getExportTasks().clear();
        CloudAnalysisManager.getExportTasks().putAll(registered);
    }

    @Test
    public void monthPackageHoldsEachKindOfThatMonthOnly() throws Exception {
        // One export task per record kind submitted below, ten in all.
        AnalysisExportTask[] tasks = {new ConsumePointExportTask(), new ErrorRecordExportTask(),
                new ExecuteMessageExportTask(), new ExecuteSqlMessageExportTask(), new FocusPointExportTask(),
                new GCRecordExportTask(), new PackageInfoExportTask(), new ProcessLogExportTask(),
                new RealTimeUsageExportTask(), new RecordOperateExportTask()};
        // JDateTime months are 1-based, so these are the first milliseconds of July and of August
        // 2022.
        long first = new JDateTime(2022, 7, 1).getTimeInMillis();
        long next = new JDateTime(2022, 8, 1).getTimeInMillis();
        // The month's first and last milliseconds, the next month's first, and now.
        for (long time : new long[]{first, next - 1, next, 0}) {
            for (Object record : new Object[]{new ConsumePoint("export", "admin", 3), new ErrorRecord("E1", "failed"),
                    new ExecuteMessage(), new ExecuteSqlMessage("a.cpt", "select 1", 2), FocusPoint.newBuilder().id("F1").build(),
                    new GCRecord("young", 5), new PackageInfo("fine-core", "10.0"), ProcessLog.build("took {} ms", 7),
                    new RealTimeUsage(0.5, 1024, 2), new RecordOperate("admin", "login", "platform")}) {
                // A time of 0 leaves the record with the time it got on creation, giving a current
                // record that must not appear in the July package.
                if (time > 0) {
                    // The time field is found and set by reflection, as a Date or a long depending
                    // on the record class's field type.
                    Field field = Columns.field(record.getClass(), "time");
                    field.set(record, field.getType() == Date.class ? new Date(time) : (Object) time);
                }
                MetricRegistry.getMetric().submit(record);
            }
        }
        for (AnalysisExportTask task : tasks) {
            CloudAnalysisManager.registerExportService(task);
        }

        // The verify request covers July 2022 alone and must answer with status 200 and a body
        // containing success.
        String answer = call("GET", "/verify?startYear=2022&startMonth=7&endYear=2022&endMonth=7", "export-user");
        assertTrue(answer, answer.startsWith("200 ") && answer.contains("success"));
        // The package is expected under the work path at treasures/treas202207.zip, year and
        // two-digit month.
        ZipFile zip = new ZipFile(new File(WorkContext.getCurrent().getPath(), "treasures/treas202207.zip"));
        try {
            for (AnalysisExportTask task : tasks) {
                // Each task has its own entry named after getName(); the \A delimiter makes
                // Scanner read the whole entry as one token.
                JSONArray records = new JSONArray(new Scanner(zip.getInputStream(zip.getEntry(task.getName() + ".json")), "UTF-8").useDelimiter("\\A").next());
                Set<Long> times = new HashSet<Long>();
                for (int i = 0; i < records.length(); i++) {
                    times.add(records.optJSONObject(i).optLong("time"));
                }
                // Only the month's first and last milliseconds may appear; next (1 August) and the
                // current-time record must both be left out, for every task.
                assertEquals(task.getName(), new HashSet<Long>(Arrays.asList(first, next - 1)), times);
            }
        } finally {
            zip.close();
        }
        // The download body is expected to start with PK, the zip file signature.
        assertTrue(call("GET", "/download?startYear=2022&startMonth=7&endYear=2022&endMonth=7", "export-user").startsWith("200 PK"));
    }
}
