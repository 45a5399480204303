/*
 * Checks UniversalModuleCollector's effect on the global registries: after host start they hold
 * fixed numbers of collect, export and solid record tasks, stop empties them and start refills
 * them. It also checks that a manual run yields one distinct point id per registered collect task.
 */
package com.fr.plugin.cloud.analytics.core;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.analysis.export.ConfigExportManager;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.StartedHost;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.register.impl.UniversalModuleCollector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import static com.fr.plugin.cloud.analytics.StartedHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UniversalModuleCollectorTest {

    @Test
    public void startRegistersEveryTaskAndStopRemovesThem() throws Exception {
        StartedHost.get();
        // The expected counts after host start are 12 collect tasks, 10 export tasks and 7 solid
        // record services.
        assertEquals(12, CloudAnalysisManager.getCollectTasks().size());
        assertEquals(10, CloudAnalysisManager.getExportTasks().size());
        assertEquals(7, SolidRecordManager.getRecordServices().size());
        assertTrue(ConfigExportManager.getInstance().getConfigurations().contains(CloudAnalyticsConfig.getInstance()));

        UniversalModuleCollector collector = new UniversalModuleCollector();
        // A fresh instance's stop empties the shared registries; start in finally refills them so
        // later tests still find every task even if an assertion fails.
        collector.stop();
        try {
            assertTrue(CloudAnalysisManager.getCollectTasks().isEmpty());
            assertTrue(CloudAnalysisManager.getExportTasks().isEmpty());
            assertTrue(SolidRecordManager.getRecordServices().isEmpty());
        } finally {
            collector.start();
        }
        assertEquals(12, CloudAnalysisManager.getCollectTasks().size());
    }

    @Test
    public void manualRunsEveryRegisteredCollectTask() throws Exception {
        StartedHost.get();
        // New points are taken as everything after this index, which relies on records being
        // appended in submission order.
        int before = MetricRegistry.getMetric().records(FocusPoint.class).size();
        CloudCenter.getInstance().setDisable(true);
        try {
            call("GET", "/manual", "u");
        } finally {
            // Re-enabled in finally so a failed call cannot leave the cloud center disabled for
            // other tests.
            CloudCenter.getInstance().setDisable(false);
        }
        List<FocusPoint> points = MetricRegistry.getMetric().records(FocusPoint.class);
        Set<String> ids = new HashSet<String>();
        for (FocusPoint point : points.subList(before, points.size())) {
            ids.add(point.getId());
        }
        assertTrue(ids.toString(), ids.contains("FR-F2004"));
        // The distinct new ids must equal the number of collect tasks, so each task leaves points
        // under an id of its own; FR-F2004 must be one of them.
        assertEquals(CloudAnalysisManager.getCollectTasks().size(), ids.size());
    }
}
