/*
 * Publishes facts about the JVM this code runs in, using the local platform RuntimeMXBean rather
 * than ConnectionUtils. A jvm_info gauge with the constant value 1 carries the specification
 * version, specification vendor, class path and library path as labels. The process start time is
 * published as an unlabelled gauge.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service.impl;

import com.fensalor.aasadmin.monitor.web.metrics.service.IMetricsService;

import io.prometheus.client.Collector;
import io.prometheus.client.GaugeMetricFamily;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RuntimeMetricsServiceImpl implements IMetricsService {

    @Override
    public List<Collector.MetricFamilySamples> collect() {
        List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();

        final RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
        GaugeMetricFamily[] jvmInfoGauge = new GaugeMetricFamily[2];

        List<String> lableNames = new ArrayList<String>();
        lableNames.add("version");
        lableNames.add("vendor");
        lableNames.add("class_path");
        lableNames.add("library_path");
        jvmInfoGauge[0] = new GaugeMetricFamily("jvm_info", "jvm_info", lableNames);

        // Values must follow the order of lableNames, since labels pair by position.
        List<String> lableValues = new ArrayList<String>();
        lableValues.add(runtimeMXBean.getSpecVersion());
        lableValues.add(runtimeMXBean.getSpecVendor());
        lableValues.add(runtimeMXBean.getClassPath());
        lableValues.add(runtimeMXBean.getLibraryPath());
        jvmInfoGauge[0].addMetric(lableValues, 1);

        // getStartTime() is in milliseconds; the metric is in seconds
        jvmInfoGauge[1] = new GaugeMetricFamily("process_start_time_seconds",
                "Start time of the process since unix epoch in seconds", runtimeMXBean.getStartTime() / 1000.0);

        // Unlike the other collectors there is no try block here, so an exception from the MXBean
        // calls propagates to the caller.
        mfs.add(jvmInfoGauge[0]);
        mfs.add(jvmInfoGauge[1]);

        return mfs;
    }
}
