// Stand-in of the host platform's resource store: paths relative to the current workspace folder.
package com.fr.io.utils;

import com.fr.io.repository.FineFileEntry;
import com.fr.workspace.WorkContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ResourceIOUtils {

    private static File file(String path) {
        return new File(WorkContext.getCurrent().getPath(), path);
    }

    public static String getRealPath(String path) {
        return file(path).getAbsolutePath();
    }

    public static boolean exist(String path) {
        return file(path).exists();
    }

    public static InputStream read(String path) {
        try {
            return new ByteArrayInputStream(Files.readAllBytes(file(path).toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void write(String path, String content) {
        write(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public static void write(String path, byte[] content) {
        File target = file(path);
        try {
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String[] list(String path) {
        String[] names = file(path).list();
        return names == null ? new String[0] : names;
    }

    public static FineFileEntry[] listEntry(String path) {
        File[] files = file(path).listFiles();
        if (files == null) {
            return new FineFileEntry[0];
        }
        FineFileEntry[] entries = new FineFileEntry[files.length];
        for (int i = 0; i < files.length; i++) {
            entries[i] = new FineFileEntry(files[i].getName(), files[i].length());
        }
        return entries;
    }

    public static boolean delete(String path) {
        return com.fr.stable.CommonUtils.deleteFile(file(path));
    }
}
