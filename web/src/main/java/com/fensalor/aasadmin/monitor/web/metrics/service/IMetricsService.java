/*
 * Contract shared by the metric collectors: collect returns Prometheus metric families built from
 * readings taken at call time.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service;

import io.prometheus.client.Collector;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public interface IMetricsService {

	/**
	 * 采集指标
	 * @return List<Collector.MetricFamilySamples>
	 * @throws Exception
	 */
	List<Collector.MetricFamilySamples> collect() throws Exception;
}
