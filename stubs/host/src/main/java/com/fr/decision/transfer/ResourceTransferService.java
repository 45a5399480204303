// Stand-in of the host platform's resource transfer: files of the workspace's reportlets folder exported
// to a zip, imported from one and uploaded one by one.
package com.fr.decision.transfer;

import com.fr.general.IOUtils;
import com.fr.io.utils.ResourceIOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ResourceTransferService {

    private static final String RESOURCES = "reportlets/";
    private static final ResourceTransferService INSTANCE = new ResourceTransferService();

    public static ResourceTransferService getInstance() {
        return INSTANCE;
    }

    public byte[] exportResources(List<String> paths) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String path : paths) {
                zip.putNextEntry(new ZipEntry(path));
                zip.write(IOUtils.inputStream2Bytes(ResourceIOUtils.read(RESOURCES + path)));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /**
     * Answers the paths written.
     */
    public List<String> importResources(byte[] zipped) throws IOException {
        List<String> paths = new ArrayList<String>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipped))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (!entry.isDirectory()) {
                    ResourceIOUtils.write(RESOURCES + entry.getName(), IOUtils.inputStream2Bytes(zip));
                    paths.add(entry.getName());
                }
            }
        }
        return paths;
    }

    public void uploadResource(String path, byte[] content) {
        ResourceIOUtils.write(RESOURCES + path, content);
    }
}
