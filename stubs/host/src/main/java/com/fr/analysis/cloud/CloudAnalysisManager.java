// Stand-in of the host platform's cloud analysis registry: collect and export tasks, month packages under treasures/.
package com.fr.analysis.cloud;

import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StableUtils;
import com.fr.third.jodd.datetime.JDateTime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CloudAnalysisManager {

    private static final String TREASURES = "treasures";
    private static final Map<String, AnalysisCollectTask> COLLECT_TASKS = new ConcurrentHashMap<String, AnalysisCollectTask>();
    private static final Map<String, AnalysisExportTask> EXPORT_TASKS = new ConcurrentHashMap<String, AnalysisExportTask>();

    public static void registerRecordService(AnalysisCollectTask task) {
        COLLECT_TASKS.put(task.getName(), task);
    }

    public static void registerExportService(AnalysisExportTask task) {
        EXPORT_TASKS.put(task.getName(), task);
    }

    public static void unregisterService(String name) {
        COLLECT_TASKS.remove(name);
        EXPORT_TASKS.remove(name);
    }

    public static Map<String, AnalysisCollectTask> getCollectTasks() {
        return COLLECT_TASKS;
    }

    public static Map<String, AnalysisExportTask> getExportTasks() {
        return EXPORT_TASKS;
    }

    /**
     * Runs every registered collect task now; one failing task does not stop the others.
     */
    public static void manual() {
        for (AnalysisCollectTask task : COLLECT_TASKS.values()) {
            try {
                task.collect();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("collect task " + task.getName() + " failed", e);
            }
        }
    }

    /**
     * Writes treasures/treasYYYYMM.zip from what every export task writes for that month.
     */
    public static void exportSpecificMonth(int year, int month) {
        String name = "treas" + year + String.format("%02d", month);
        String folder = StableUtils.pathJoin(TREASURES, name);
        JDateTime start = new JDateTime(year, month, 1);
        JDateTime end = start.clone().addMonth(1);
        ResourceIOUtils.delete(folder);
        new File(ResourceIOUtils.getRealPath(folder)).mkdirs();
        for (AnalysisExportTask task : EXPORT_TASKS.values()) {
            try {
                task.export(folder, start.clone(), end.clone());
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("export task " + task.getName() + " failed", e);
            }
        }
        try {
            ResourceIOUtils.write(folder + ".zip", zip(new File(ResourceIOUtils.getRealPath(folder)).listFiles()));
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("package " + name + " failed", e);
        }
        ResourceIOUtils.delete(folder);
    }

    /**
     * Zips the packages whose names the filter accepts into one file and answers its path.
     */
    public static String mergeFile(AnalysisFileFilter filter) throws Exception {
        File[] files = new File(ResourceIOUtils.getRealPath(TREASURES)).listFiles();
        if (files == null) {
            return "";
        }
        java.util.List<File> matched = new java.util.ArrayList<File>();
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".zip") && filter.accept(file.getName())) {
                matched.add(file);
            }
        }
        if (matched.isEmpty()) {
            return "";
        }
        String path = StableUtils.pathJoin(TREASURES, "merge", "treasures.zip");
        ResourceIOUtils.write(path, zip(matched.toArray(new File[0])));
        return path;
    }

    private static byte[] zip(File[] files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    out.write(Files.readAllBytes(file.toPath()));
                    out.closeEntry();
                }
            }
        }
        out.close();
        return bytes.toByteArray();
    }
}
