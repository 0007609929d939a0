/*
 * Publishes operating system gauges and a JVM start-time gauge, one sample each labelled by host,
 * from the OperatingSystem and Runtime MBeans on the server supplied by ConnectionUtils. Each
 * attribute is read while its family is built. Families reach the result only after all nine reads
 * succeed, so any failure is logged and an empty list is returned.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service.impl;

import com.fensalor.aasadmin.monitor.web.metrics.common.ConnectionUtils;
import com.fensalor.aasadmin.monitor.web.metrics.service.IMetricsService;

import io.prometheus.client.Collector;
import io.prometheus.client.GaugeMetricFamily;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class OperatingSystemMetricsServiceImpl implements IMetricsService {

    private static final Logger logger = LoggerFactory.getLogger(OperatingSystemMetricsServiceImpl.class);

    @Override
    public List<Collector.MetricFamilySamples> collect() {
        final List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();
        try {
            MBeanServer mbs =ConnectionUtils.getInstance().getMBeanServer();
            ObjectName operatingSystemObjName = new ObjectName("java.lang:type=OperatingSystem");
            ObjectName runtimeObjName = new ObjectName("java.lang:type=Runtime");

            // OperatingSystem指标
            List<GaugeMetricFamily> operatingSystemGauges = new ArrayList<>();

            List<String> labelNames = Arrays.asList("host");
            // A single label value paired with the single host label name, reused for all nine
            // samples.
            List<String> labelValues = Arrays.asList(ConnectionUtils.getInstance().getHost());

            // SystemCpuLoad and ProcessCpuLoad are fractions from 0.0 to 1.0, or negative when the
            // platform cannot provide them; the value is published unscaled.
            operatingSystemGauges.add(new GaugeMetricFamily("system_cpu_load",
                    "System CPU load", labelNames)
                    .addMetric(labelValues,
                            ((Double) mbs.getAttribute(operatingSystemObjName, "SystemCpuLoad")).doubleValue()));
            operatingSystemGauges.add(new GaugeMetricFamily("process_cpu_load",
                    "Process CPU load", labelNames)
                    .addMetric(labelValues,
                            ((Double) mbs.getAttribute(operatingSystemObjName, "ProcessCpuLoad")).doubleValue()));
            // These attributes are Long byte counts, converted to double for the gauge without any
            // unit change.
            operatingSystemGauges.add(new GaugeMetricFamily("committed_virtual_memory_size_bytes",
                    "Committed virtual memory bytes", labelNames)
                    .addMetric(labelValues,
                            ((Long) mbs.getAttribute(operatingSystemObjName, "CommittedVirtualMemorySize")).doubleValue()));
            operatingSystemGauges.add(new GaugeMetricFamily("physical_memory_size_bytes_total",
                    "Total physical memory bytes", labelNames)
                    .addMetric(labelValues,
                            ((Long) mbs.getAttribute(operatingSystemObjName, "TotalPhysicalMemorySize")).doubleValue()));
            operatingSystemGauges.add(new GaugeMetricFamily("free_physical_memory_size_bytes",
                    "Free physical memory bytes", labelNames)
                    .addMetric(labelValues,
                            ((Long) mbs.getAttribute(operatingSystemObjName, "FreePhysicalMemorySize")).doubleValue()));
            operatingSystemGauges.add(new GaugeMetricFamily("swap_space_size_bytes_total",
                    "Total swap space bytes", labelNames)
                    .addMetric(labelValues,
                            ((Long) mbs.getAttribute(operatingSystemObjName, "TotalSwapSpaceSize")).doubleValue()));
            operatingSystemGauges.add(new GaugeMetricFamily("free_swap_space_size_bytes",
                    "Free swap space bytes", labelNames)
                    .addMetric(labelValues,
                            ((Long) mbs.getAttribute(operatingSystemObjName, "FreeSwapSpaceSize")).doubleValue()));
            // AvailableProcessors is an Integer, unlike the Long memory sizes, so its cast
            // differs; a wrong cast throws and drops all output.
            operatingSystemGauges.add(new GaugeMetricFamily("system_cpu_core_num",
                    "CPU core number", labelNames)
                    .addMetric(labelValues,
                            ((Integer) mbs.getAttribute(operatingSystemObjName, "AvailableProcessors")).doubleValue()));
            // StartTime of the Runtime MBean is milliseconds since the epoch; converting to double
            // before dividing keeps the fraction, so 123456 ms becomes 123.456 seconds.
            operatingSystemGauges.add(new GaugeMetricFamily("system_start_runtime_seconds",
                    "System start time", labelNames)
                    .addMetric(labelValues, ((Long) mbs.getAttribute(runtimeObjName, "StartTime")).doubleValue() / 1000));

            for (GaugeMetricFamily gauge : operatingSystemGauges) {
                mfs.add(gauge);
            }
        } catch (Exception e) {
            // Covers the MBean reads and casts alike; families built before the failure are never
            // added to mfs.
            logger.error(e.getMessage(), e);
        }
        return mfs;
    }
}
