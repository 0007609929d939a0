/*
 * Reports heap and non-heap usage from the java.lang Memory MBean on the server supplied by
 * ConnectionUtils as four Prometheus gauge families labelled by area and host. Both usages are
 * read first, and the families are built only if both reads succeeded, so a failure on either
 * yields an empty list.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service.impl;

import com.fensalor.aasadmin.monitor.web.metrics.common.ConnectionUtils;
import com.fensalor.aasadmin.monitor.web.metrics.service.IMetricsService;

import io.prometheus.client.Collector;
import io.prometheus.client.GaugeMetricFamily;

import java.lang.management.MemoryUsage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeDataSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MemoryMetricsServiceImpl implements IMetricsService {

    private static final Logger logger = LoggerFactory.getLogger(MemoryMetricsServiceImpl.class);

    @Override
    public List<Collector.MetricFamilySamples> collect() {
        final List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();

        MemoryUsage heapMemoryUsage = null;
        MemoryUsage nonheapMemoryUsage = null;

        try {
            // The attribute value is open-MBean composite data; MemoryUsage.from turns it into
            // used, committed, max and init byte counts.
            heapMemoryUsage = MemoryUsage.from((CompositeDataSupport) ConnectionUtils.getInstance().getMBeanServer()
                    .getAttribute(new ObjectName("java.lang:type=Memory"), "HeapMemoryUsage"));
            // If the heap read throws, this line is skipped and nonheapMemoryUsage stays null,
            // which the check below turns into no output.
            nonheapMemoryUsage = MemoryUsage.from((CompositeDataSupport) ConnectionUtils.getInstance().getMBeanServer()
                    .getAttribute(new ObjectName("java.lang:type=Memory"), "NonHeapMemoryUsage"));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if ((null != heapMemoryUsage) && (null != nonheapMemoryUsage)) {
            List<GaugeMetricFamily> memoryGauges = new ArrayList<>();

            List<String> labelNames = Arrays.asList("area", "host");
            // Indices 0 to 3 used below follow this add order: used, committed, max, init.
            memoryGauges.add(new GaugeMetricFamily("jvm_memory_bytes_used", "bytes of a given JVM memory area", labelNames));
            memoryGauges.add(new GaugeMetricFamily("jvm_memory_bytes_committed", "Committed (bytes) of a given JVM memory area",
                    labelNames));
            memoryGauges.add(new GaugeMetricFamily("jvm_memory_bytes_max", "(bytes) of a given JVM memory area", labelNames));
            memoryGauges.add(new GaugeMetricFamily("jvm_memory_bytes_init", "Initial bytes of a given JVM memory area",
                    labelNames));

            List<String> heapLabelValues = Arrays.asList("heap", ConnectionUtils.getInstance().getHost());
            List<String> nonheapLabelValues = Arrays.asList("nonheap", ConnectionUtils.getInstance().getHost());

            // Each family gets one heap and one non-heap sample, eight samples in total.
            memoryGauges.get(0).addMetric(heapLabelValues, heapMemoryUsage.getUsed());
            memoryGauges.get(0).addMetric(nonheapLabelValues, nonheapMemoryUsage.getUsed());

            memoryGauges.get(1).addMetric(heapLabelValues, heapMemoryUsage.getCommitted());
            memoryGauges.get(1).addMetric(nonheapLabelValues, nonheapMemoryUsage.getCommitted());

            // MemoryUsage reports -1 when a maximum is undefined, and that value is passed through
            // unchanged, so this gauge can read -1.
            memoryGauges.get(2).addMetric(heapLabelValues, heapMemoryUsage.getMax());
            memoryGauges.get(2).addMetric(nonheapLabelValues, nonheapMemoryUsage.getMax());

            memoryGauges.get(3).addMetric(heapLabelValues, heapMemoryUsage.getInit());
            memoryGauges.get(3).addMetric(nonheapLabelValues, nonheapMemoryUsage.getInit());

            for (GaugeMetricFamily gauge : memoryGauges) {
                mfs.add(gauge);
            }
        }

        return mfs;
    }
}
