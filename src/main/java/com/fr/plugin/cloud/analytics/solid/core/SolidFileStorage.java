/*
 * Stores exported solid data as URL-encoded JSON files under SolidCollectConstants.FILE_PATH, one
 * file per date, next to a solid.json config that marks which days have been exported. save(date)
 * takes the content from SolidExporter, writes it through writeFile and then restarts the
 * registered record executor. The manual entry points first pass an hourly gate kept in a static
 * timestamp shared by all callers. check(date) exports the previous day only when the config does
 * not already mark it, then records it. getSolidContent reads the per-date files back and decodes
 * them into JSON objects.
 */
package com.fr.plugin.cloud.analytics.solid.core;

import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.general.IOUtils;
import com.fr.intelli.record.MetricRegistry;
import com.fr.io.repository.FineFileEntry;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.solid.constant.SolidCollectConstants;
import com.fr.plugin.cloud.analytics.solid.utils.SolidCollectUtils;
import com.fr.stable.StableUtils;
import com.fr.third.jodd.datetime.JDateTime;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 负责文件的写入、删除操作。
 */
public class SolidFileStorage implements FineFileStorage<JSONObject> {

    /**
     * Created lazily by getInstance; volatile so that double-checked locking publishes a fully
     * built object to other threads.
     */
    private static volatile SolidFileStorage instance = null;

    private SolidFileStorage() {
    }

    public static SolidFileStorage getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (SolidFileStorage.class) {
                if (instance == null) {
                    instance = new SolidFileStorage();
                }
            }
        }

        return instance;
    }


    /**
     * 手动保存solid接口调用的方法,
     * 需要加相关限制保证在一小时内只能被调用一次
     */
    private boolean accessible() throws Exception {
        // Stores the current time as the last call before the save runs, so a save that later
        // fails still uses up the hour; a call inside the hour throws, which aborts saveByManual.
        long now = System.currentTimeMillis();

        if (isTimeIntervalSatisfied(now)) {
            lastCallSaveTimestamp = now;
            return true;
        } else {
            throw new Exception("solid manual api can be called again at least an hour later...");
        }
    }

    /**
     * Static and shared by every caller; the starting value of -1 lets the first call through,
     * because now minus -1 is far more than an hour.
     */
    private static volatile long lastCallSaveTimestamp = -1;

    // 每个小时内仅执行一次
    public boolean isTimeIntervalSatisfied(long now) {
        // The limit is 1000 * 60 * 60 = 3,600,000 ms; with >=, a call exactly 3,600,000 ms after
        // the last one passes, and one a millisecond earlier is rejected.
        return now - lastCallSaveTimestamp >= 1000L * 60L * 60L;
    }


    @Override
    public void save(JSONObject content, JDateTime date) {
        this.writeFile(content, date);
    }

    @Override
    public void save(JDateTime date) {
        MetricRegistry.getMetric().submit(ProcessLog.build("cloud analytics start to save solid information..."));
        long startTime = System.currentTimeMillis();
        // Content comes from SolidExporter for the same date and goes through writeFile, which
        // logs errors instead of throwing, so the finish log and the executor restart still run
        // when the write fails.
        this.save(SolidExporter.getInstance().getFileStorage(date), date);
        MetricRegistry.getMetric().submit(ProcessLog.build("cloud analytics finished save the solid file, consume {} ms", System.currentTimeMillis() - startTime));
        // 重启定时任务
        SolidRecordManager.getRegisteredExecutor().restart();
    }

    @Override
    public void saveByManual(JDateTime date) throws Exception {
        if (!this.accessible()) {
            return;
        }
        this.save(date);
    }

    @Override
    public void saveByManual(String date) throws Exception {
        // solid手动调用接口，控制调用时间间隔 - 1小时
        if (!this.accessible()) {
            return;
        }
        // The string is turned into a date by SolidCollectUtils.toDate only after the gate has
        // passed and stored the call time.
        this.save(SolidCollectUtils.toDate(date));
    }

    @Override
    public void delete() {
        deleteSolidFile();
    }

    @Override
    public JSONArray getSolidContent(String date) {
        // Returns an empty array when the path does not exist or cannot be listed; otherwise it
        // holds one object per .json entry, skipping solid.json, in listing order.
        JSONArray result = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        if (ResourceIOUtils.exist(date)) {
            String[] files = ResourceIOUtils.list(date);
            if (files != null) {
                for (String file : files) {
                    if (file.endsWith(FILE_EXTENSION) && !SOLID_CONFIG_FILE.equals(file)) {
                        // Each listed name is read relative to FILE_PATH by jsonTransformFromFile.
                        String json = jsonTransformFromFile(file);
                        result.put((JSONObject) JSONFactory.createJSON(JSON.OBJECT, json));
                    }
                }
            }
        }

        return result;
    }


    /**
     * Reverses the UTF-8 URL encoding applied by writeFile; returns null only when the charset is
     * rejected, other exceptions propagate, and the stream is closed in finally either way.
     */
    private static String jsonTransformFromFile(String file) {
        InputStream is = null;
        try {
            is = ResourceIOUtils.read(StableUtils.pathJoin(SolidCollectConstants.FILE_PATH, file));
            String content = IOUtils.inputStream2String(is);
            return URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    FineLoggerFactory.getLogger().warn(e.getMessage(), e);
                }
            }
        }

        return null;
    }

    public void writeFile(JSONObject content, JDateTime date) {
        // 写文件之前,检查根目录下文件内容大小,如果达到1G则删除除配置文件外的全部文件
        if (checkFileSize()) {
            deleteSolidFile();
        }
        try {
            // The file name comes from getFilePath, and the JSON text is URL-encoded as UTF-8, so
            // readers must decode it before parsing.
            ResourceIOUtils.write(StableUtils.pathJoin(SolidCollectConstants.FILE_PATH, getFilePath(date)),
                    URLEncoder.encode(content.toString(), "UTF-8"));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    /**
     * Jodd date pattern used for the config keys, giving one key per calendar day.
     */
    private static final String CONFIG_FORMAT = "YYYY-MM-DD";

    /**
     * Read, modify, write: a missing or unreadable config starts from an empty object, so its
     * earlier day entries are dropped; a day already present is just set to true again.
     */
    public void writeConfFile(JDateTime date) {
        String path = StableUtils.pathJoin(SolidCollectConstants.FILE_PATH, SOLID_CONFIG_FILE);
        JSONObject content;
        if (ResourceIOUtils.exist(path)) {
            content = readConfigFile(path);
            if (content == null) {
                content = new JSONObject();
            }
        } else {
            content = new JSONObject();
        }

        content.put(date.toString(CONFIG_FORMAT), true);
        ResourceIOUtils.write(path, content.toString());
    }

    private boolean checkFileSize() {
        // Adds up the sizes of every entry except solid.json; the limit 1024^3 is 1,073,741,824
        // bytes.
        FineFileEntry[] allFiles = ResourceIOUtils.listEntry(SolidCollectConstants.FILE_PATH);
        long size = 0L;
        for (FineFileEntry entry : allFiles) {
            if (!SOLID_CONFIG_FILE.equals(entry.getName())) {
                size += entry.getSize();
            }
        }
        return size >= 1024L * 1024L * 1024L;
    }

    public void check(JDateTime date) {
        // Cloned so that subDay does not change the caller's date; the day before is what gets
        // checked and exported.
        JDateTime dateBefore = date.clone().subDay(1);
        String path = StableUtils.pathJoin(SolidCollectConstants.FILE_PATH, SOLID_CONFIG_FILE);
        if (ResourceIOUtils.exist(path)) {
            JSONObject content = readConfigFile(path);
            // Skips the export only when the config can be read and the previous day's key is
            // true; otherwise it saves and then marks that day, in that order.
            if (content != null && content.getBoolean(dateBefore.toString(CONFIG_FORMAT))) {
                MetricRegistry.getMetric().submit(ProcessLog.build("do not need to re export"));
                return;
            }
        }
        this.save(dateBefore);
        writeConfFile(dateBefore);
    }


    private static final String FILE_EXTENSION = ".json";
    private static final String SOLID_CONFIG_FILE = "solid.json";

    private String getFilePath(JDateTime date) {
        // The name comes from SolidCollectUtils.getFileName plus .json, and writeFile places it
        // under FILE_PATH.
        return StableUtils.pathJoin(SolidCollectUtils.getFileName(date) + FILE_EXTENSION);
    }

    private static void deleteSolidFile() {
        // Deletes every entry directly under FILE_PATH except solid.json, so the record of
        // exported days survives a cleanup.
        for (FineFileEntry entry : ResourceIOUtils.listEntry(SolidCollectConstants.FILE_PATH)) {
            if (!SOLID_CONFIG_FILE.equals(entry.getName())) {
                ResourceIOUtils.delete(StableUtils.pathJoin(SolidCollectConstants.FILE_PATH, entry.getName()));
            }
        }
    }

    /**
     * Logs any read or parse failure and returns null; writeConfFile treats null as an empty
     * config, and check treats it as not yet exported.
     */
    private JSONObject readConfigFile(String path) {
        InputStream is = null;
        try {
            is = ResourceIOUtils.read(path);
            return new JSONObject(IOUtils.inputStream2String(is));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("error occur during read " + path, e);
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    FineLoggerFactory.getLogger().warn(e.getMessage(), e);
                }
            }
        }

        return null;
    }

}
