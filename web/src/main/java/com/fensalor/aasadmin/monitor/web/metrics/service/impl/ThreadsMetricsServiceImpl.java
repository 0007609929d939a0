/*
 * Reports four thread counts of the JVM this code runs in as single-sample gauges, each labelled
 * only with the host that ConnectionUtils reports. Unlike the collectors that read from the
 * ConnectionUtils MBean server, these counts come from the local platform thread bean, and nothing
 * is caught.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service.impl;

import com.fensalor.aasadmin.monitor.web.metrics.common.ConnectionUtils;
import com.fensalor.aasadmin.monitor.web.metrics.service.IMetricsService;

import io.prometheus.client.Collector;
import io.prometheus.client.GaugeMetricFamily;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ThreadsMetricsServiceImpl implements IMetricsService {

    private final static Logger logger = LoggerFactory.getLogger(ThreadsMetricsServiceImpl.class);

    @Override
    public List<Collector.MetricFamilySamples> collect() {

        List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();

        // The platform bean describes the local JVM, not the MBean server that ConnectionUtils
        // connects to.
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();

        List<GaugeMetricFamily> threadsGauges = new ArrayList<>();
        List<String> labelNames = Arrays.asList("host");
        List<String> labelValues = Arrays.asList(ConnectionUtils.getInstance().getHost());

        // addMetric returns the family itself, so each family is created and given its one sample
        // in a single expression.
        threadsGauges.add(new GaugeMetricFamily("jvm_threads_current", "thread count of a JVM", labelNames).addMetric(labelValues, threadMXBean.getThreadCount()));
        threadsGauges.add(new GaugeMetricFamily("jvm_threads_daemon", "Daemon thread count of a JVM", labelNames).addMetric(labelValues, threadMXBean.getDaemonThreadCount()));
        threadsGauges.add(new GaugeMetricFamily("jvm_threads_peak", "Peak thread count of a JVM", labelNames).addMetric(labelValues, threadMXBean.getPeakThreadCount()));
        // The total started count is cumulative since the JVM started, even though it is exposed
        // as a gauge.
        threadsGauges.add(new GaugeMetricFamily("jvm_threads_started_total", "Started thread count of a JVM", labelNames).addMetric(labelValues, threadMXBean.getTotalStartedThreadCount()));

        for (GaugeMetricFamily gauge : threadsGauges) {
            mfs.add(gauge);
        }

        return mfs;
    }
}
