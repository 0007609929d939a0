/*
 * Reports the JVM's class-loading counts as three gauges labelled only by host, reading the
 * class-loading bean from ManagementFactory directly rather than through the shared MBean server.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service.impl;

import com.fensalor.aasadmin.monitor.web.metrics.common.ConnectionUtils;
import com.fensalor.aasadmin.monitor.web.metrics.service.IMetricsService;

import io.prometheus.client.Collector;
import io.prometheus.client.GaugeMetricFamily;

import java.lang.management.ClassLoadingMXBean;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Classloading指标收集器
 *
 */
@Component
public class ClassloadingMetricsServiceImpl implements IMetricsService {

	@Override
	public List<Collector.MetricFamilySamples> collect() throws Exception {
		List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();
		
		ClassLoadingMXBean classLoadingMXBean = ManagementFactory.getClassLoadingMXBean();
		List<GaugeMetricFamily> classLoadingGauges = new ArrayList<GaugeMetricFamily>();
		// A single host label, so each family below holds exactly one sample.
		List<String> labelNames = Collections.singletonList("host");
		classLoadingGauges.add(new GaugeMetricFamily("jvm_classes_loaded_total",
				"The total number of classes that have been loaded since the JVM has started execution", labelNames));
		classLoadingGauges.add(new GaugeMetricFamily("jvm_classes_loaded",
				"The number of classes that are currently loaded in the JVM", labelNames));
		classLoadingGauges.add(new GaugeMetricFamily("jvm_classes_unloaded",
				"The number of classes that are currently unloaded in the JVM", labelNames));
		
		// If the host address could not be resolved, getHost returns null and that null becomes
		// the label value.
		List<String> lableValues = Collections.singletonList(ConnectionUtils.getInstance().getHost());
		// Indices follow the order the families were added above: 0 is classes loaded since start,
		// 1 classes currently loaded, 2 classes unloaded since start.
		classLoadingGauges.get(0).addMetric(lableValues, classLoadingMXBean.getTotalLoadedClassCount());
		classLoadingGauges.get(1).addMetric(lableValues, classLoadingMXBean.getLoadedClassCount());
		classLoadingGauges.get(2).addMetric(lableValues, classLoadingMXBean.getUnloadedClassCount());
		
		// The returned list holds three families.
		for (GaugeMetricFamily gauge : classLoadingGauges) {
			mfs.add(gauge);
		}
				
		return mfs;
	}

}
