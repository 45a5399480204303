/*
 * Checks FineHoneypotServiceImpl two ways: how it turns stored records into data-model rows for a
 * time window, and how it guards and writes its zip export. Honeypot items come in through
 * addRecord and execute messages through MetricRegistry, and both are read back by time range.
 * Servlet request and response are dynamic proxies that either return a login cookie or log each
 * call into a StringBuilder.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl;

import com.finebi.common.exception.conf.FineNoAuthException;
import com.finebi.constant.ContextConstants;
import com.finebi.honeypot.api.service.structure.HoneypotItem;
import com.fr.decision.log.ExecuteMessage;
import com.fr.general.IOUtils;
import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.StartedHost;
import com.fr.third.springframework.web.util.ContentCachingResponseWrapper;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FineHoneypotServiceImplTest {

    @Test
    public void dataModelsHoldTheRangeStamped() throws Exception {
        StartedHost.get();
        FineHoneypotServiceImpl service = new FineHoneypotServiceImpl();
        // Records sit at t-1, t and t+10, and only t is expected in the window (t, t+10), so the
        // start is inclusive and the end exclusive; the execute message at t+9 falls inside.
        long t = 7000000L;
        for (long time : new long[]{t - 1, t, t + 10}) {
            service.addRecord(new HoneypotItem("p" + time, "v", time));
        }
        ExecuteMessage message = new ExecuteMessage();
        message.setTemplate("bi7.cpt");
        message.setTime(new Date(t + 9));
        MetricRegistry.getMetric().submit(message);
        // The expected honeypot row is name, value and time, followed by "webroot", the release
        // version and an empty string.
        assertEquals(singletonList(Arrays.asList("p" + t, "v", t, "webroot", ContextConstants.RELEASE_VERSION, "")),
                service.getHoneypotDataModel(t, t + 10).getRows());
        // The expected execute row has the template, null, the time, then two zero longs.
        assertEquals(singletonList(Arrays.asList("bi7.cpt", null, t + 9, 0L, 0L)),
                service.getExecuteMessageDataModel(t, t + 10).getRows());
    }

    @Test
    public void exportIsForTheAdminAloneAndAnswersPointZip() throws Exception {
        StartedHost.get();
        FineHoneypotServiceImpl service = new FineHoneypotServiceImpl();
        service.addRecord(new HoneypotItem("export7", "x,y", 8000000L));
        StringBuilder calls = new StringBuilder();
        // The cookie names user bi7, and the export must throw FineNoAuthException before touching
        // the response, since calls must end up exactly "rejected".
        try {
            service.exportRecord(fake(HttpServletRequest.class, "bi7"), fake(HttpServletResponse.class, calls));
        } catch (FineNoAuthException e) {
            calls.append("rejected");
        }
        assertEquals("rejected", calls.toString());
        // The wrapper caches the body so its bytes can be read back, while header calls still
        // reach the fake and are logged.
        ContentCachingResponseWrapper response = new ContentCachingResponseWrapper(fake(HttpServletResponse.class, calls));
        service.exportRecord(fake(HttpServletRequest.class, "admin"), response);
        // The fake logs each call as the method name plus Arrays.toString of its arguments, which
        // gives this bracketed form.
        assertTrue(calls.toString().contains("setHeader[Content-Disposition, attachment;fileName=point.zip]"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getContentAsByteArray()));
        StringBuilder files = new StringBuilder();
        // Appends each entry name followed by its full content, in zip order, so one regex can
        // check both names and rows.
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            files.append(entry.getName()).append(IOUtils.inputStream2String(zip));
        }
        // (?s) lets dot span lines; the row after a CRLF shows "x,y" quoted because it holds a
        // comma, and the three entries must come in this order.
        assertTrue(files.toString().matches("(?s)BI-Honeypot.csv.*\r\nexport7,\"x,y\",8000000,webroot,.*"
                + "BI-Basic_Log_Honeypot.csv.*BIExecute.csv.*"));
    }

    /**
     * A String argument makes every method answer a one-element cookie array fine_username=user; a
     * StringBuilder argument makes every method append its name and arguments and return null.
     */
    private static <T> T fake(Class<T> type, final Object userOrCalls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (userOrCalls instanceof String) {
                    return new Cookie[]{new Cookie("fine_username", (String) userOrCalls)};
                }
                ((StringBuilder) userOrCalls).append(method.getName()).append(Arrays.toString(args));
                return null;
            }
        }));
    }
}
