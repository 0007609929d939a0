/*
 * Reports two status flags as host-labelled gauges: that the exporter is running, and whether a
 * platform MBean server is available.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service.impl;

import com.fensalor.aasadmin.monitor.web.metrics.common.ConnectionUtils;
import com.fensalor.aasadmin.monitor.web.metrics.common.Constants;
import com.fensalor.aasadmin.monitor.web.metrics.service.IMetricsService;

import io.prometheus.client.Collector;
import io.prometheus.client.GaugeMetricFamily;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Exporter状态指标收集器
 */
@Component
public class ExporterStatusMetricsServiceImpl implements IMetricsService {

	@Override
	public List<Collector.MetricFamilySamples> collect() throws Exception {
		List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();
		
		List<GaugeMetricFamily> exporterStatusGauges = new ArrayList<GaugeMetricFamily>();
		// Fixed at 1, since this value is only produced while this code is running.
		exporterStatusGauges
				.add(new GaugeMetricFamily("exporter_running_status", "The exporter running status;running:1,closed:0",
						Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, 1));
		// 1 when getMBeanServer returns a server and 0 when it returns null; the call also fetches
		// and caches the server on first use.
		exporterStatusGauges
				.add(new GaugeMetricFamily("jmx_connection_status", "Jmx connection status;connected:1,refused:0",
						Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES,
								ConnectionUtils.getInstance().getMBeanServer() == null ? 0 : 1));
		
		for (GaugeMetricFamily gauge : exporterStatusGauges) {
			mfs.add(gauge);
		}
		
		return mfs;
	}
}
