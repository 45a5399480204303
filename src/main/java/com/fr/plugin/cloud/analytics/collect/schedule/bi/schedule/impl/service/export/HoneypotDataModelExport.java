/*
 * run builds each model's CSV text in memory, then writes it as its own zip entry named after the
 * model; appendLine renders one row with quoting.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl.service.export;

import com.finebi.honeypot.api.service.FineHoneypotService;
import com.finebi.honeypot.api.service.structure.HoneypotDataModel;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes all points, log points and execute messages into the response as one zip, a CSV file a model.
 */
public class HoneypotDataModelExport {

    private final FineHoneypotService service;

    public HoneypotDataModelExport(FineHoneypotService service) {
        this.service = service;
    }

    public void run(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The last model asks for execute messages from 0 to Long.MAX_VALUE, the whole time range.
        HoneypotDataModel[] models = {service.getHoneypotDataModel(), service.getLogHoneypotDataModel(),
                service.getExecuteMessageDataModel(0, Long.MAX_VALUE)};
        ZipOutputStream zip = new ZipOutputStream(response.getOutputStream());
        for (HoneypotDataModel model : models) {
            StringBuilder csv = new StringBuilder();
            appendLine(csv, model.getColumnNames());
            for (List<Object> row : model.getRows()) {
                appendLine(csv, row);
            }
            zip.putNextEntry(new ZipEntry(model.getName() + ".csv"));
            // Encoded as UTF-8 with no byte order mark.
            zip.write(csv.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // finish writes the end of the zip without closing the response stream.
        zip.finish();
        zip.flush();
    }

    private static void appendLine(StringBuilder csv, List<?> values) {
        for (int i = 0; i < values.size(); i++) {
            // null cells become empty text.
            String value = values.get(i) == null ? "" : String.valueOf(values.get(i));
            // Quoting happens only when a comma, quote, CR or LF occurs; (?s) lets . cross line
            // breaks, so a value with a newline still matches.
            if (value.matches("(?s).*[,\"\\r\\n].*")) {
                // Inner quotes are doubled: a"b becomes "a""b".
                value = '"' + value.replace("\"", "\"\"") + '"';
            }
            csv.append(i == 0 ? "" : ",").append(value);
        }
        csv.append("\r\n");
    }
}
