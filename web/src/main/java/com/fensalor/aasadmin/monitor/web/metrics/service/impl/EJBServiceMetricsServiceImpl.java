/*
 * Reads four EJB container settings, two cache sizes from the EJB service bean and two redelivery
 * settings from the EJB timer bean, and reports each as a host-labelled gauge with a single
 * sample.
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

import org.springframework.stereotype.Component;

/**
 * EJB服务指标收集器
 *
 */
@Component
public class EJBServiceMetricsServiceImpl implements IMetricsService {

	@Override
	public List<Collector.MetricFamilySamples> collect() throws Exception {
		List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();
		
		MBeanServer mbs = ConnectionUtils.getInstance().getMBeanServer();
		// Both names must be registered on the platform MBean server; otherwise getAttribute
		// throws, the exception leaves collect, and no EJB metrics are returned for that call.
		ObjectName ejbObjn = new ObjectName("fensalor:name=EJB,j2eeType=Service");
		ObjectName ejbTimerObjn = new ObjectName("fensalor:name=EJBTimer,j2eeType=Service");
		
		List<GaugeMetricFamily> ejbServiceGauges = new ArrayList<GaugeMetricFamily>();
		// getAttribute returns Object, so each value is cast to the type the attribute is expected
		// to hold, and a different type raises ClassCastException; addMetric returns its own
		// family, which lets creating the gauge and adding its one sample fit in a single
		// expression.
		ejbServiceGauges.add(new GaugeMetricFamily("ejb_entity_cache_size", "实体bean缓存大小，默认值为1000",
				Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES,
						(Integer) mbs.getAttribute(ejbObjn, "EntityCacheSize")));
		ejbServiceGauges.add(new GaugeMetricFamily("ejb_session_cache_ize", "有状态bean缓存大小，默认值为1000",
				Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES,
						(Integer) mbs.getAttribute(ejbObjn, "SessionCacheSize")));
		ejbServiceGauges.add(new GaugeMetricFamily("ejb_redelivery_interval", "重发间隔，单位毫秒，默认值为5000",
				Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES,
						(Long) mbs.getAttribute(ejbTimerObjn, "RedeliveryInterval")));
		ejbServiceGauges.add(new GaugeMetricFamily("ejb_max_redeliveries", "最大重发次数，默认值为1",
				Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES,
						(Integer) mbs.getAttribute(ejbTimerObjn, "MaxRedeliveries")));
		
		for (GaugeMetricFamily gauge : ejbServiceGauges) {
			mfs.add(gauge);
		}
		
		return mfs;
	}

}
