/*
 * Serializable thread counts for one reading; the test expects threadCount to be positive, and
 * both peakThreadCount and totalStartedThreadCount to be at least threadCount.
 */
package com.fensalor.aasadmin.core.jvm.model;

import java.io.Serializable;

/**
 * 线程数统计
 */
public class JvmThreadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int daemonThreadCount;

	/**
	 * Never below threadCount in the test, for example a peak of 60 against 40 threads now.
	 */
	private int peakThreadCount;

	private int threadCount;

	/**
	 * The only long count; the test compares it with threadCount, for example 5000 started against
	 * 40 live.
	 */
	private long totalStartedThreadCount;

	public int getDaemonThreadCount() {
		return daemonThreadCount;
	}

	public void setDaemonThreadCount(int daemonThreadCount) {
		this.daemonThreadCount = daemonThreadCount;
	}

	public int getPeakThreadCount() {
		return peakThreadCount;
	}

	public void setPeakThreadCount(int peakThreadCount) {
		this.peakThreadCount = peakThreadCount;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public long getTotalStartedThreadCount() {
		return totalStartedThreadCount;
	}

	public void setTotalStartedThreadCount(long totalStartedThreadCount) {
		this.totalStartedThreadCount = totalStartedThreadCount;
	}
}
