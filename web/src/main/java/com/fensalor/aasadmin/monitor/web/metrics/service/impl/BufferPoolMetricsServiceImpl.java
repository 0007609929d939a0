/*
 * Reads the JVM's direct and mapped buffer pools through the platform MBean server and reports,
 * for each pool, bytes used, total capacity and buffer count as three gauges labelled by pool name
 * and host.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service.impl;

import com.fensalor.aasadmin.monitor.web.metrics.common.ConnectionUtils;
import com.fensalor.aasadmin.monitor.web.metrics.service.IMetricsService;

import io.prometheus.client.Collector;
import io.prometheus.client.GaugeMetricFamily;

import java.lang.management.BufferPoolMXBean;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.MBeanServer;

import org.springframework.stereotype.Component;

/**
 * BufferPool指标收集器
 *
 */
@Component
public class BufferPoolMetricsServiceImpl implements IMetricsService {

	@SuppressWarnings("restriction")
	@Override
	public List<Collector.MetricFamilySamples> collect() throws Exception {
		List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();
		
		String host = ConnectionUtils.getInstance().getHost();
		MBeanServer mbs = ConnectionUtils.getInstance().getMBeanServer();
		// Each proxy is bound to a fixed pool object name, and every getter called on it below
		// performs a JMX attribute read through mbs.
		BufferPoolMXBean directBufferPoolMXBean = ManagementFactory.newPlatformMXBeanProxy(mbs,
				"java.nio:type=BufferPool,name=direct", BufferPoolMXBean.class);
		BufferPoolMXBean mappedBufferPoolMXBean = ManagementFactory.newPlatformMXBeanProxy(mbs,
				"java.nio:type=BufferPool,name=mapped", BufferPoolMXBean.class);

		// Label order is pool then host, so every value list below must give the pool name first.
		List<String> labelNames = Arrays.asList("pool", "host");
		List<GaugeMetricFamily> bufferPoolGauges = new ArrayList<GaugeMetricFamily>();
		bufferPoolGauges.add(new GaugeMetricFamily("jvm_buffer_pool_used_bytes",
				"Used bytes of a given JVM buffer pool", labelNames));
		bufferPoolGauges.add(new GaugeMetricFamily("jvm_buffer_pool_capacity_bytes",
				"Bytes capacity of a given JVM buffer pool", labelNames));
		bufferPoolGauges.add(new GaugeMetricFamily("jvm_buffer_pool_used_buffers",
				"Used buffers of a given JVM buffer pool", labelNames));
		List<String> directLabelValues = Arrays.asList("direct", host);
		List<String> mappedLabelValues = Arrays.asList("mapped", host);

		// Index 0 is used bytes, 1 capacity and 2 buffer count, matching the order the families
		// were added above; each family gets one sample per pool, so two samples each.
		bufferPoolGauges.get(0).addMetric(directLabelValues, directBufferPoolMXBean.getMemoryUsed());
		bufferPoolGauges.get(0).addMetric(mappedLabelValues, mappedBufferPoolMXBean.getMemoryUsed());
		bufferPoolGauges.get(1).addMetric(directLabelValues, directBufferPoolMXBean.getTotalCapacity());
		bufferPoolGauges.get(1).addMetric(mappedLabelValues, mappedBufferPoolMXBean.getTotalCapacity());
		bufferPoolGauges.get(2).addMetric(directLabelValues, directBufferPoolMXBean.getCount());
		bufferPoolGauges.get(2).addMetric(mappedLabelValues, mappedBufferPoolMXBean.getCount());

		// Each gauge becomes one family in the result, so the returned list holds three entries.
		for (GaugeMetricFamily gauge : bufferPoolGauges) {
			mfs.add(gauge);
		}
		
		return mfs;
	}

}
