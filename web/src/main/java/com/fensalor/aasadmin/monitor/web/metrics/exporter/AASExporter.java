/*
 * Gathers metric families from a fixed series of per-area collectors into one list and renders
 * such a list in the Prometheus text exposition format. collect builds each collector anew and
 * appends its families in call order. getMetrics takes that list, or any other, and writes it out
 * through an enumeration over its iterator. The only state kept between calls is the Java version
 * string read once when the class loads.
 */
package com.fensalor.aasadmin.monitor.web.metrics.exporter;

import io.prometheus.client.exporter.common.TextFormat;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.BufferPoolMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.ClassloadingMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.EJBServiceMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.ExporterStatusMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.GarbageCollectorMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.JdbcPoolMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.MemoryMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.MemoryPoolMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.OperatingSystemMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.RuntimeMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.ThreadPoolMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.ThreadsMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.TransactionMetricsServiceImpl;
import com.fensalor.aasadmin.monitor.web.metrics.service.impl.WebServiceMetricsServiceImpl;

import io.prometheus.client.Collector;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * AAS指标收集器
 *
 */
@Component
public class AASExporter extends Collector {
	/**
	 * Read once, e.g. "1.6.0_45", "1.8.0_292" or "11.0.2"; used only for the buffer pool check
	 * below.
	 */
	private static String version = System.getProperty("java.version");

	/**
	 * Builds fresh collector instances on every call. The first one that throws ends collection:
	 * families already added are returned and the later collectors are skipped.
	 */
	@SuppressWarnings("deprecation")
	@Autowired
	public List<Collector.MetricFamilySamples> collect() {
		// A fresh list is made on each call, so families from an earlier scrape never carry over
		// into a later one.
		List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();
		try {
			// jdk1.7以上版本才有BufferPool指标
			if (version.compareTo("1.7") > 0) {
				// This is a string comparison, not a numeric one. "1.7.0_80" is greater than "1.7"
				// because it has the same prefix and is longer. "11.0.2" passes because '1' sorts
				// after '.', and "1.6.0_45" fails because '6' sorts before '7'.
				mfs.addAll(new BufferPoolMetricsServiceImpl().collect());
			}
			// The order of these calls sets the order of the families in the returned list and so
			// in the rendered text.
			mfs.addAll(new ClassloadingMetricsServiceImpl().collect());
			mfs.addAll(new EJBServiceMetricsServiceImpl().collect());
			mfs.addAll(new ExporterStatusMetricsServiceImpl().collect());
			mfs.addAll(new GarbageCollectorMetricsServiceImpl().collect());
			mfs.addAll(new JdbcPoolMetricsServiceImpl().collect());
			mfs.addAll(new MemoryMetricsServiceImpl().collect());
			mfs.addAll(new MemoryPoolMetricsServiceImpl().collect());
			mfs.addAll(new OperatingSystemMetricsServiceImpl().collect());
			mfs.addAll(new RuntimeMetricsServiceImpl().collect());
			mfs.addAll(new ThreadPoolMetricsServiceImpl().collect());
			mfs.addAll(new ThreadsMetricsServiceImpl().collect());
			mfs.addAll(new TransactionMetricsServiceImpl().collect());
			mfs.addAll(new WebServiceMetricsServiceImpl().collect());
		} catch (Exception e) {
			// The stack trace is only printed and nothing is rethrown, so a failing collector
			// yields a partial or empty list rather than an error.
			e.printStackTrace();
		}
		return mfs;
	}

	/**
	 * 将集合中的MetricFamilySamples转化为字符串
	 * 
	 * @param list
	 * @return String
	 */
	public String getMetrics(final List<Collector.MetricFamilySamples> list) {
		// 迭代作为输入
		final Iterator<Collector.MetricFamilySamples> it = list.iterator();
		// 将迭代转换为匿名枚举作为参数传入TextFormat.write004
		Enumeration<Collector.MetricFamilySamples> enumeration = new Enumeration<Collector.MetricFamilySamples>() {
			public boolean hasMoreElements() {
				// Both methods draw from the one iterator, so this enumeration can be walked only
				// once.
				return it.hasNext();
			}

			public Collector.MetricFamilySamples nextElement() {
				return it.next();
			}
		};
		Writer writer;
		try {
			writer = new StringWriter();
			// Families are written in the order the list iterator returns them.
			TextFormat.write004(writer, enumeration);
		} catch (IOException e) {
			// Wrapped so callers need not handle a checked exception.
			throw new RuntimeException("Writing metrics failed", e);
		}
		// This is reached only when writing succeeded, since the catch block always throws; an
		// empty list gives an empty string.
		return writer.toString();
	}
}
