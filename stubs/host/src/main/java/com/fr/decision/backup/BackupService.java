// Stand-in of the host platform's backup: copies the workspace's reportlets folder to backup/NAME and back.
package com.fr.decision.backup;

import com.fr.io.utils.ResourceIOUtils;
import com.fr.stable.CommonUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.stream.Stream;

public class BackupService {

    private static final String RESOURCES = "reportlets";
    private static final BackupService INSTANCE = new BackupService();

    public static BackupService getInstance() {
        return INSTANCE;
    }

    public void manualBackup(String name) throws IOException {
        copy(path(RESOURCES), path("backup/" + name));
    }

    /**
     * Puts the reportlets folder back as the named backup holds it.
     */
    public void manualRollback(String name) throws IOException {
        Path backup = path("backup/" + name);
        if (!Files.isDirectory(backup)) {
            throw new FileNotFoundException("no backup " + name);
        }
        CommonUtils.deleteFile(path(RESOURCES).toFile());
        copy(backup, path(RESOURCES));
    }

    private static Path path(String relative) {
        return Paths.get(ResourceIOUtils.getRealPath(relative));
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            Iterator<Path> it = files.iterator();
            while (it.hasNext()) {
                Path file = it.next();
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
    }
}
