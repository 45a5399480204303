/*
 * Tests SolidFileStorage, which rolls a day's execute messages and server points into one JSON
 * file per day under the solid folder. It also keeps marks in solid.json, limits manual saves and
 * trims stored files by size. register adds the template, BI template and server record tasks only
 * where their keys are missing, and unregister removes just those, so the host's own registrations
 * survive. Tests submit records at crafted times in 2001, call check with a given moment and read
 * the resulting day file back.
 */
package com.fr.plugin.cloud.analytics.solid;

import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.decision.log.ExecuteMessage;
import com.fr.general.IOUtils;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.StartedHost;
import com.fr.plugin.cloud.analytics.solid.collect.universal.server.BaseServerRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.template.BaseBITemplateRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.template.BaseTemplateRecordTask;
import com.fr.plugin.cloud.analytics.solid.constant.SolidCollectConstants;
import com.fr.plugin.cloud.analytics.solid.core.SolidFileStorage;
import com.fr.third.jodd.datetime.JDateTime;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SolidFileStorageTest {

    private static final long HOUR = 3600000L;
    /**
     * Day files and solid.json are read relative to this folder.
     */
    private static final String DIR = SolidCollectConstants.FILE_PATH + "/";
    /**
     * Keys this class registered itself, so unregister removes only those.
     */
    private static final List<String> REGISTERED = new ArrayList<String>();

    @BeforeClass
    public static void register() throws Exception {
        StartedHost.get();
        List<String> keys = new ArrayList<String>();
        for (SolidRecordTask task : SolidRecordManager.getRecordServices()) {
            keys.add(task.key());
        }
        for (SolidRecordTask task : new SolidRecordTask[]{new BaseTemplateRecordTask(), new BaseBITemplateRecordTask(),
                new BaseServerRecordTask()}) {
            if (!keys.contains(task.key())) {
                SolidRecordManager.registerRecordService(task);
                REGISTERED.add(task.key());
            }
        }
    }

    @AfterClass
    public static void unregister() {
        for (String key : REGISTERED) {
            SolidRecordManager.unregisterRecordService(key);
        }
    }

    /**
     * Offset from midnight of the given 2001 day; a negative offset lands on the previous day,
     * e.g. at(3, 5, -1) is 4 March 23:59:59.999.
     */
    private static long at(int month, int day, long millis) {
        return new JDateTime(2001, month, day).getTimeInMillis() + millis;
    }

    /**
     * The user is set as both name and id, and consume is always 10, so sumConsume equals ten
     * times the counted rows.
     */
    private static void execute(int type, String user, String template, long time) {
        ExecuteMessage message = new ExecuteMessage();
        message.setType(type);
        message.setUsername(user);
        message.setUserId(user);
        message.setTemplate(template);
        message.setConsume(10);
        message.setTime(new java.util.Date(time));
        MetricRegistry.getMetric().submit(message);
    }

    private static void server(String body, long time) {
        FocusPoint point = FocusPoint.newBuilder().id("FR-F5003").body(body).build();
        point.setTime(time);
        MetricRegistry.getMetric().submit(point);
    }

    /**
     * Day files are stored URL-encoded, so the content is decoded before parsing.
     */
    private static JSONObject file(String day) throws Exception {
        return new JSONObject(URLDecoder.decode(IOUtils.inputStream2String(ResourceIOUtils.read(DIR + day + ".json")), "UTF-8"));
    }

    @Test
    public void startMarksYesterday() {
        String marks = IOUtils.inputStream2String(ResourceIOUtils.read(DIR + "solid.json"));
        // After host start, solid.json must hold true under yesterday's date in YYYY-MM-DD form.
        assertTrue(marks, new JSONObject(marks).getBoolean(new JDateTime().subDay(1).toString("YYYY-MM-DD")));
    }

    @Test
    public void checkExportsTheDayBeforeOnce() throws Exception {
        // For 4 March only the u1 row at 00:00 and the u2 row at 23:59:59.999 count; the t2 row
        // falls on 3 March and the u3 row on 5 March.
        execute(0, "u1", "t1.cpt", at(3, 4, 0));
        execute(2, "u2", "t1.cpt", at(3, 5, -1));
        execute(1, "u2", "t2.cpt", at(3, 4, -1));
        execute(1, "u3", "t3.cpt", at(3, 5, 0));
        // Only the cpu 4 point, at noon on 4 March, belongs to that day; the cpu 8 point starts 5
        // March.
        server("{\"cpu\":4}", at(3, 4, 12 * HOUR));
        server("{\"cpu\":8}", at(3, 5, 0));
        // A check at 08:00 on 5 March exports 4 March; the expected totals are one template (t1),
        // two visitors, two visits and 20 consume.
        SolidFileStorage.getInstance().check(new JDateTime(2001, 3, 5, 8, 0, 0, 0));
        JSONObject day = file("2001-03-04");
        assertEquals(new JSONObject("{\"templateNum\":1,\"visitorNum\":2,\"sumVisit\":2,\"sumConsume\":20,\"sumSqlTime\":0}"),
                day.get(BaseTemplateRecordTask.KEY));
        assertEquals("[{\"cpu\":4}]", day.get("baseServer").toString());

        // A late row for 4 March plus a second check must leave sumVisit at 2, so a day already
        // written is not redone.
        execute(0, "u4", "t4.cpt", at(3, 4, 10 * HOUR));
        SolidFileStorage.getInstance().check(new JDateTime(2001, 3, 5));
        assertEquals(2L, file("2001-03-04").optJSONObject(BaseTemplateRecordTask.KEY).optLong("sumVisit"));
    }

    @Test
    public void biMakersVisitorsAndActiveMakers() throws Exception {
        // bi-a makes 15 times and bi-b 14, giving 29 makes by two makers; only bi-a is expected as
        // active. bi-c and bi-a each visit once, and the type-0 fr-d row adds nothing to the BI
        // totals.
        for (int i = 0; i < 15; i++) {
            execute(100, "bi-a", "", at(4, 7, 9 * HOUR + i));
        }
        for (int i = 0; i < 14; i++) {
            execute(100, "bi-b", "", at(4, 7, 10 * HOUR + i));
        }
        execute(101, "bi-c", "", at(4, 7, 11 * HOUR));
        execute(101, "bi-a", "", at(4, 7, 11 * HOUR + 1));
        execute(0, "fr-d", "t.cpt", at(4, 7, 11 * HOUR + 2));
        SolidFileStorage.getInstance().check(new JDateTime(2001, 4, 8));
        assertEquals(new JSONObject("{\"biMakerNum\":2,\"biSumMake\":29,\"biActiveMakerNum\":1,\"biVisitorNum\":2,\"biSumVisit\":2}"),
                file("2001-04-07").get(BaseBITemplateRecordTask.KEY));
    }

    @Test
    public void rowsBeyondOneBatchAllCount() throws Exception {
        // 10001 rows of each type, a millisecond apart, must all be counted in both the template
        // and the BI totals.
        for (int i = 0; i < 10001; i++) {
            execute(2, "batch", "b.cpt", at(6, 9, HOUR) + i);
            execute(101, "batch", "", at(6, 9, 2 * HOUR) + i);
        }
        SolidFileStorage.getInstance().check(new JDateTime(2001, 6, 10));
        JSONObject day = file("2001-06-09");
        assertEquals(10001L, day.optJSONObject(BaseTemplateRecordTask.KEY).optLong("sumVisit"));
        assertEquals(10001L, day.optJSONObject(BaseBITemplateRecordTask.KEY).optLong("biSumVisit"));
    }

    @Test
    public void manualSaveHourlyDeleteAndGibLimit() throws Exception {
        SolidFileStorage storage = SolidFileStorage.getInstance();
        // The first manual save succeeds, and a second within the hour must throw, whatever the
        // date.
        storage.saveByManual("2001-08-01");
        try {
            storage.saveByManual("2001-08-02");
            fail("second manual save within an hour");
        } catch (Exception expected) {
        }
        String content = storage.getSolidContent(SolidCollectConstants.FILE_PATH).toString();
        assertTrue(content, content.contains(BaseBITemplateRecordTask.KEY));

        // delete empties the stored day content but must keep solid.json.
        storage.delete();
        assertEquals(0, storage.getSolidContent(SolidCollectConstants.FILE_PATH).size());
        assertTrue(ResourceIOUtils.exist(DIR + "solid.json"));

        String big = DIR + "big.bin";
        // A sparse file 1 byte short of 1 GiB; the first save is expected to leave it, and the
        // second, made after the first has added its own file, to remove it.
        RandomAccessFile file = new RandomAccessFile(new File(ResourceIOUtils.getRealPath(big)), "rw");
        file.setLength(1024L * 1024L * 1024L - 1);
        file.close();
        storage.save(new JSONObject(), new JDateTime(2001, 8, 3));
        assertTrue(ResourceIOUtils.exist(big));
        storage.save(new JSONObject(), new JDateTime(2001, 8, 4));
        assertFalse(ResourceIOUtils.exist(big));
    }
}
