/*
 * Stand-in for the application server: a JSR-77 Stats sample (the Stats attribute of a web
 * module), with count and range statistics. Serializable, as it crosses JMX.
 */
package com.fensalor.standin;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.Stats;

/**
 * Keeps a JSR-77 sample as named Count and Range entries in insertion order; adding a name again
 * replaces that entry but keeps its place, and each entry stamps its sample time when it is
 * constructed.
 */
public class J2eeStats implements Stats, Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, Statistic> statistics = new LinkedHashMap<String, Statistic>();

	public J2eeStats add(Statistic statistic) {
		statistics.put(statistic.getName(), statistic);
		return this;
	}

	public Statistic getStatistic(String name) {
		return statistics.get(name);
	}

	public String[] getStatisticNames() {
		return statistics.keySet().toArray(new String[0]);
	}

	public Statistic[] getStatistics() {
		return statistics.values().toArray(new Statistic[0]);
	}

	/**
	 * A count since startTime, sampled now.
	 */
	public static class Count implements CountStatistic, Serializable {

		private static final long serialVersionUID = 1L;

		private final String name;

		private final long startTime;

		private final long sampleTime = System.currentTimeMillis();

		private final long count;

		public Count(String name, long startTime, long count) {
			this.name = name;
			this.startTime = startTime;
			this.count = count;
		}

		public String getName() {
			return name;
		}

		public String getUnit() {
			return "COUNT";
		}

		public String getDescription() {
			return name;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getLastSampleTime() {
			return sampleTime;
		}

		public long getCount() {
			return count;
		}
	}

	/**
	 * A current value with the highest and lowest values seen since startTime.
	 */
	public static class Range extends Count implements RangeStatistic {

		private static final long serialVersionUID = 1L;

		private final long high;

		private final long low;

		public Range(String name, long startTime, long current, long high, long low) {
			super(name, startTime, current);
			this.high = high;
			this.low = low;
		}

		public long getCurrent() {
			return getCount();
		}

		public long getHighWaterMark() {
			return high;
		}

		public long getLowWaterMark() {
			return low;
		}
	}
}
