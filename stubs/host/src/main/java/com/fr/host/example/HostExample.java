// Example of the stand-in host: loads the plug-in named by plugin.xml, starts it, serves its controllers
// under /webroot/decision on loopback and points the cloud settings at the cloud replacement.
package com.fr.host.example;

import com.fr.base.top.MarketApiClient;
import com.fr.decision.fun.impl.AbstractControllerRegisterProvider;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.v10.plugin.helper.PluginUtils;
import com.fr.general.CloudCenter;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginContexts;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.observer.inner.AbstractPluginLifecycleMonitor;
import com.fr.third.springframework.http.HttpInputMessage;
import com.fr.third.springframework.http.HttpOutputMessage;
import com.fr.third.springframework.http.MediaType;
import com.fr.third.springframework.http.converter.AbstractHttpMessageConverter;
import com.fr.third.springframework.http.converter.HttpMessageConverter;
import com.fr.third.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import com.fr.third.springframework.web.servlet.DispatcherServlet;
import com.fr.third.springframework.web.servlet.config.annotation.EnableWebMvc;
import com.fr.third.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.w3c.dom.Element;

public class HostExample {

    public static final String DECISION_PATH = "/webroot/decision";

    private final CloudReplacement cloud;
    private final PluginContext context;
    private final AbstractPluginLifecycleMonitor monitor;
    private final Server server;

    /**
     * A handler that streamed its own body (a download) still returns a Response: it is dropped
     * there, while other answers are negotiated to JSON as before.
     */
    @EnableWebMvc
    @com.fr.third.springframework.context.annotation.Configuration
    public static class WebConfig implements WebMvcConfigurer {

        @Override
        public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
            converters.add(new AbstractHttpMessageConverter<Response>(MediaType.ALL) {
                @Override
                protected boolean supports(Class<?> type) {
                    return Response.class.equals(type);
                }

                @Override
                protected boolean canWrite(MediaType presetType) {
                    return presetType != null;
                }

                @Override
                protected Response readInternal(Class<? extends Response> type, HttpInputMessage input) {
                    throw new UnsupportedOperationException();
                }

                @Override
                protected void writeInternal(Response response, HttpOutputMessage output) {
                }
            });
        }
    }

    private HostExample(File pluginDir, File workspace, int port) throws Exception {
        WorkContext.switchTo(new Workspace(workspace, false));
        cloud = CloudReplacement.start(0);
        CloudCenter center = CloudCenter.getInstance();
        center.setConf("market.analyze.app", cloud.url("/analyze/token"));
        center.setConf("market.analyze.upload", cloud.url("/upload"));
        center.setConf(MarketApiClient.API_URL_KEY, cloud.url("/api"));
        center.setConf(PluginUtils.STORE_URL_KEY, cloud.url("/store/plugin"));

        Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(pluginDir, "plugin.xml")).getDocumentElement();
        context = new PluginContext(text(plugin, "id"), text(plugin, "name"), text(plugin, "version"), true);
        PluginManager.install(context);
        PluginContexts.setCurrent(context);
        monitor = (AbstractPluginLifecycleMonitor) Class.forName(attribute(plugin, "lifecycle-monitor"))
                .getDeclaredConstructor().newInstance();
        monitor.afterRun(context);

        AbstractControllerRegisterProvider provider = (AbstractControllerRegisterProvider)
                Class.forName(attribute(plugin, "ControllerRegisterProvider")).getDeclaredConstructor().newInstance();
        AnnotationConfigWebApplicationContext web = new AnnotationConfigWebApplicationContext();
        web.register(WebConfig.class);
        web.register(provider.getControllers());
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        ServletContextHandler handler = new ServletContextHandler();
        handler.addServlet(new ServletHolder(new DispatcherServlet(web)), DECISION_PATH + "/*");
        server.setHandler(handler);
        server.start();
    }

    private static String text(Element root, String tag) {
        return root.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    private static String attribute(Element root, String tag) {
        return ((Element) root.getElementsByTagName(tag).item(0)).getAttribute("class");
    }

    public static HostExample start(File pluginDir, File workspace, int port) throws Exception {
        return new HostExample(pluginDir, workspace, port);
    }

    public int getPort() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public CloudReplacement getCloud() {
        return cloud;
    }

    public PluginContext getContext() {
        return context;
    }

    public void stop() throws Exception {
        monitor.beforeStop(context);
        server.stop();
        cloud.stop();
    }

    /**
     * Arguments: the plug-in folder holding plugin.xml, the workspace folder, the port.
     */
    public static void main(String[] args) throws Exception {
        File pluginDir = new File(args.length > 0 ? args[0] : ".");
        File workspace = new File(args.length > 1 ? args[1] : "workspace");
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 8075;
        final HostExample host = start(pluginDir, workspace, port);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    host.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        System.out.println("host example serving http://127.0.0.1:" + host.getPort() + DECISION_PATH
                + " with workspace " + workspace.getAbsolutePath() + " and cloud replacement " + host.cloud.url(""));
        host.server.join();
    }
}
