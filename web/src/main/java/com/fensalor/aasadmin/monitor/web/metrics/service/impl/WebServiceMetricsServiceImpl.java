/*
 * Reads the current and maximum connection counts of the Web service MBean from the server's MBean
 * server and returns them as two Prometheus gauges with the default labels. Any failure is logged
 * and an empty list is returned.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service.impl;

import com.fensalor.aasadmin.monitor.web.metrics.common.ConnectionUtils;
import com.fensalor.aasadmin.monitor.web.metrics.common.Constants;
import com.fensalor.aasadmin.monitor.web.metrics.service.IMetricsService;

import io.prometheus.client.Collector;
import io.prometheus.client.GaugeMetricFamily;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Web服务指标收集器：fensalor:name=Web,j2eeType=Service 的连接数。读取失败时不输出。
 */
@Component
public class WebServiceMetricsServiceImpl implements IMetricsService {

	private static final Logger logger = LoggerFactory.getLogger(WebServiceMetricsServiceImpl.class);

	@Override
	public List<Collector.MetricFamilySamples> collect() {
		List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();
		try {
			MBeanServer mbs = ConnectionUtils.getInstance().getMBeanServer();
			ObjectName webObjn = new ObjectName("fensalor:name=Web,j2eeType=Service");
			// Casting to Number accepts either an Integer or a Long attribute; intValue truncates
			// values beyond the int range.
			int count = ((Number) mbs.getAttribute(webObjn, "ConnectionCount")).intValue();
			int max = ((Number) mbs.getAttribute(webObjn, "MaxConnectionCount")).intValue();
			// Both reads finish before either gauge is added, so a failing second read leaves the
			// list empty rather than half filled.
			mfs.add(new GaugeMetricFamily("web_connection_count", "当前HTTP连接数",
					Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, count));
			mfs.add(new GaugeMetricFamily("web_max_connection_count", "最大HTTP连接数",
					Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, max));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return mfs;
	}

}
