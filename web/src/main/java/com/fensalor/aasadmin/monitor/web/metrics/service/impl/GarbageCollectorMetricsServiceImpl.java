/*
 * Finds the garbage collectors registered on the platform MBean server and reports, per collector,
 * its collection count and total collection time in seconds, as two gauges labelled by collector
 * name and host.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service.impl;

import com.fensalor.aasadmin.monitor.web.metrics.common.ConnectionUtils;
import com.fensalor.aasadmin.monitor.web.metrics.service.IMetricsService;

import io.prometheus.client.Collector;
import io.prometheus.client.GaugeMetricFamily;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.springframework.stereotype.Component;

/**
 * GarbageCollector指标收集器
 *
 */
@Component
public class GarbageCollectorMetricsServiceImpl implements IMetricsService {

	@Override
	public List<Collector.MetricFamilySamples> collect() throws Exception {
		List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();
		
        MBeanServer mbs = ConnectionUtils.getInstance().getMBeanServer();
		
		List<GaugeMetricFamily> garbageCollectorGauges = new ArrayList<GaugeMetricFamily>();
		List<String> labelNames = Arrays.asList("gc", "host");
		garbageCollectorGauges.add(new GaugeMetricFamily("jvm_gc_collection_count",
				"Times collection in a given JVM garbage collector", labelNames));
		garbageCollectorGauges.add(new GaugeMetricFamily("jvm_gc_collection_time_seconds",
				"Time spent in a given JVM garbage collector in seconds", labelNames));

		// The wildcard pattern matches any bean of type GarbageCollector and the null query adds
		// no filter, so each gauge gets one sample per collector found; if none is found, both
		// families are returned empty.
		Set<ObjectName> gcNames = mbs.queryNames(new ObjectName("java.lang:type=GarbageCollector,*"), null);
		for (ObjectName gcName : gcNames) {
			// The canonical name is a string form of the object name that binds the typed proxy to
			// this collector.
			GarbageCollectorMXBean gcMXBean = ManagementFactory.newPlatformMXBeanProxy(mbs, gcName.getCanonicalName(),
					GarbageCollectorMXBean.class);
			// Value order must match the label order, collector name first and host second.
			List<String> labelValues = Arrays.asList(gcMXBean.getName(), ConnectionUtils.getInstance().getHost());
			garbageCollectorGauges.get(0).addMetric(labelValues, gcMXBean.getCollectionCount());
			// getCollectionTime is in milliseconds, so dividing by 1000.0 gives seconds, e.g. 2500
			// ms becomes 2.5; an undefined time of -1 becomes -0.001.
			garbageCollectorGauges.get(1).addMetric(labelValues, gcMXBean.getCollectionTime() / 1000.0D);
		}
		
		for (GaugeMetricFamily gauge : garbageCollectorGauges) {
			mfs.add(gauge);
		}
		
		return mfs;
	}

}
