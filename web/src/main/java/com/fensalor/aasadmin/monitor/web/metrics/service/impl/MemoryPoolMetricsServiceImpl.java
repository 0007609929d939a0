/*
 * Reports usage of six named JVM memory pools, read from java.lang MemoryPool MBeans on the server
 * supplied by ConnectionUtils, as four Prometheus gauge families labelled by pool and host. All
 * six usages are read inside one try block. Families are built only if every read succeeded. Each
 * family then gets one sample per pool, 24 samples in all.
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
public class MemoryPoolMetricsServiceImpl implements IMetricsService {

    private static final Logger logger = LoggerFactory.getLogger(MemoryPoolMetricsServiceImpl.class);

    @Override
    public List<Collector.MetricFamilySamples> collect() {
        final List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();

        MemoryUsage codeCacheUsage = null;
        MemoryUsage metaspaceUsage = null;
        MemoryUsage compressedClassSpaceUsage = null;
        MemoryUsage edenSpaceUsage = null;
        MemoryUsage survivorSpaceUsage = null;
        MemoryUsage oldGenUsage = null;
        // Read once and shared by all six label lists; it sits outside the try, so an exception
        // here is not caught by this method.
        String host = ConnectionUtils.getInstance().getHost();

        try {
            codeCacheUsage = MemoryUsage.from((CompositeDataSupport) ConnectionUtils.getInstance().getMBeanServer()
                    .getAttribute(new ObjectName("java.lang:type=MemoryPool,name=Code Cache"), "Usage"));
            metaspaceUsage = MemoryUsage.from((CompositeDataSupport) ConnectionUtils.getInstance().getMBeanServer()
                    .getAttribute(new ObjectName("java.lang:type=MemoryPool,name=Metaspace"), "Usage"));
            compressedClassSpaceUsage = MemoryUsage.from((CompositeDataSupport) ConnectionUtils.getInstance().getMBeanServer()
                    .getAttribute(new ObjectName("java.lang:type=MemoryPool,name=Compressed Class Space"), "Usage"));
            // The PS names are those of the parallel collector's pools. On a JVM whose pools carry
            // other names, the read of an absent MBean throws, the remaining usages stay null and
            // the method returns an empty list.
            edenSpaceUsage = MemoryUsage.from((CompositeDataSupport) ConnectionUtils.getInstance().getMBeanServer()
                    .getAttribute(new ObjectName("java.lang:type=MemoryPool,name=PS Eden Space"), "Usage"));
            survivorSpaceUsage = MemoryUsage.from((CompositeDataSupport) ConnectionUtils.getInstance().getMBeanServer()
                    .getAttribute(new ObjectName("java.lang:type=MemoryPool,name=PS Survivor Space"), "Usage"));
            oldGenUsage = MemoryUsage.from((CompositeDataSupport) ConnectionUtils.getInstance().getMBeanServer()
                    .getAttribute(new ObjectName("java.lang:type=MemoryPool,name=PS Old Gen"), "Usage"));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        // Earlier reads may have succeeded before a later one threw, so each one is checked; a
        // partial set is discarded, not published.
        if ((null != codeCacheUsage) && (null != metaspaceUsage) && (null != compressedClassSpaceUsage)
                && (null != edenSpaceUsage) && (null != survivorSpaceUsage)
                && (null != oldGenUsage)) {
            List<GaugeMetricFamily> memoryPoolGauges = new ArrayList<>();

            List<String> labelNames = Arrays.asList("pool", "host");

            // Each pool label value repeats the name key of the MBean queried above; keep the two
            // in step if a pool is renamed.
            List<String> cacheLabelValues = Arrays.asList("Code Cache", host);
            List<String> metaLabelValues = Arrays.asList("Metaspace", host);
            List<String> compLabelValues = Arrays.asList("Compressed Class Space", host);
            List<String> edenLabelValues = Arrays.asList("PS Eden Space", host);
            List<String> survLabelValues = Arrays.asList("PS Survivor Space", host);
            List<String> oldgLabelValues = Arrays.asList("PS Old Gen", host);

            // addMetric returns the family itself, which lets the six samples chain onto the
            // constructor inside a single add call.
            memoryPoolGauges.add(new GaugeMetricFamily("jvm_memory_pool_bytes_used",
                            "Used bytes of a given JVM memory pool", labelNames)
                    .addMetric(cacheLabelValues, codeCacheUsage.getUsed())
                    .addMetric(metaLabelValues, metaspaceUsage.getUsed())
                    .addMetric(compLabelValues, compressedClassSpaceUsage.getUsed())
                    .addMetric(edenLabelValues, edenSpaceUsage.getUsed())
                    .addMetric(survLabelValues, survivorSpaceUsage.getUsed())
                    .addMetric(oldgLabelValues, oldGenUsage.getUsed()));
            memoryPoolGauges.add(new GaugeMetricFamily("jvm_memory_pool_bytes_committed",
                            "Committed bytes of a given JVM memory pool", labelNames)
                    .addMetric(cacheLabelValues, codeCacheUsage.getCommitted())
                    .addMetric(metaLabelValues, metaspaceUsage.getCommitted())
                    .addMetric(compLabelValues, compressedClassSpaceUsage.getCommitted())
                    .addMetric(edenLabelValues, edenSpaceUsage.getCommitted())
                    .addMetric(survLabelValues, survivorSpaceUsage.getCommitted())
                    .addMetric(oldgLabelValues, oldGenUsage.getCommitted()));
            // A pool without a defined maximum reports -1 from getMax, and that is published as
            // is.
            memoryPoolGauges.add(new GaugeMetricFamily("jvm_memory_pool_bytes_max",
                            "Max bytes of a given JVM memory pool", labelNames)
                    .addMetric(cacheLabelValues, codeCacheUsage.getMax())
                    .addMetric(metaLabelValues, metaspaceUsage.getMax())
                    .addMetric(compLabelValues, compressedClassSpaceUsage.getMax())
                    .addMetric(edenLabelValues, edenSpaceUsage.getMax())
                    .addMetric(survLabelValues, survivorSpaceUsage.getMax())
                    .addMetric(oldgLabelValues, oldGenUsage.getMax()));
            // Init is the size the JVM requested at startup, and MemoryUsage reports -1 when it is
            // undefined.
            memoryPoolGauges.add(new GaugeMetricFamily("jvm_memory_pool_bytes_init",
                            "Initial bytes of a given JVM memory pool", labelNames)
                    .addMetric(cacheLabelValues, codeCacheUsage.getInit())
                    .addMetric(metaLabelValues, metaspaceUsage.getInit())
                    .addMetric(compLabelValues, compressedClassSpaceUsage.getInit())
                    .addMetric(edenLabelValues, edenSpaceUsage.getInit())
                    .addMetric(survLabelValues, survivorSpaceUsage.getInit())
                    .addMetric(oldgLabelValues, oldGenUsage.getInit()));

            for (GaugeMetricFamily gauge : memoryPoolGauges) {
                mfs.add(gauge);
            }
        }

        return mfs;
    }
}
