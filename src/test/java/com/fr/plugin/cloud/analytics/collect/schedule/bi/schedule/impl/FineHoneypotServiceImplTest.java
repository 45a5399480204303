package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.impl;

import com.finebi.common.exception.conf.FineNoAuthException;
import com.finebi.constant.ContextConstants;
import com.finebi.honeypot.api.service.structure.HoneypotItem;
import com.finebi.honeypot.entity.LogHoneypotItem;
import com.fr.decision.log.ExecuteMessage;
import com.fr.general.IOUtils;
import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.StartedHost;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The service as the BI host creates it by scanning, once the host is up.
 */
public class FineHoneypotServiceImplTest {

    @Test
    public void dataModelsHoldTheRangeStamped() throws Exception {
        StartedHost.get();
        FineHoneypotServiceImpl service = new FineHoneypotServiceImpl();
        long t = 7000000L;
        service.addRecord(new HoneypotItem("early", "a", t - 1));
        service.addRecord(new HoneypotItem("inside", "b", t));
        service.addRecord(new HoneypotItem("late", "c", t + 10));
        ExecuteMessage message = new ExecuteMessage();
        message.setTemplate("bi7.cpt");
        message.setTime(new Date(t + 9));
        message.setConsume(3);
        MetricRegistry.getMetric().submit(message);
        MetricRegistry.getMetric().submit(new LogHoneypotItem("log7", "bi7", t + 10));

        assertEquals(singletonList(asList("inside", "b", t, "webroot", ContextConstants.RELEASE_VERSION, "")),
                service.getHoneypotDataModel(t, t + 10).getRows());
        assertEquals(singletonList(asList("bi7.cpt", null, t + 9, 3L, 0L)),
                service.getExecuteMessageDataModel(t, t + 10).getRows());
        assertEquals(0, service.getLogHoneypotDataModel(t, t + 10).getRows().size());
        assertEquals(1, service.getLogHoneypotDataModel(t + 10, t + 11).getRows().size());
    }

    @Test
    public void exportIsForTheAdminAloneAndAnswersPointZip() throws Exception {
        StartedHost.get();
        FineHoneypotServiceImpl service = new FineHoneypotServiceImpl();
        service.addRecord(new HoneypotItem("export7", "x,y", 8000000L));
        Map<String, Object> calls = new HashMap<String, Object>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            service.exportRecord(request("bi7-user"), response(calls, body));
            fail();
        } catch (FineNoAuthException e) {
            assertTrue(calls.isEmpty());
        }
        service.exportRecord(request("admin"), response(calls, body));
        assertEquals("attachment;fileName=point.zip", ((Object[]) calls.get("setHeader"))[1]);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body.toByteArray()));
        Map<String, String> files = new HashMap<String, String>();
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            files.put(entry.getName(), IOUtils.inputStream2String(zip));
        }
        assertEquals(3, files.size());
        assertTrue(files.get("BIExecute.csv").startsWith("template,username,time,consume,sqlTime\r\n"));
        assertTrue(files.get("BI-Basic_Log_Honeypot.csv").startsWith("id,username,time\r\n"));
        assertTrue(files.get("BI-Honeypot.csv").contains("\r\nexport7,\"x,y\",8000000,webroot,"));
    }

    private static HttpServletRequest request(final String user) {
        return proxy(HttpServletRequest.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return method.getName().equals("getCookies") ? new Cookie[]{new Cookie("fine_username", user)} : null;
            }
        });
    }

    private static HttpServletResponse response(final Map<String, Object> calls, final ByteArrayOutputStream body) {
        return proxy(HttpServletResponse.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.put(method.getName(), args);
                return !method.getName().equals("getOutputStream") ? null : new ServletOutputStream() {
                    @Override
                    public boolean isReady() {
                        return true;
                    }

                    @Override
                    public void setWriteListener(WriteListener listener) {
                    }

                    @Override
                    public void write(int b) {
                        body.write(b);
                    }
                };
            }
        });
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
