/*
 * Class-loading counts packed as one monitoring sample; the sample time is inherited from
 * MonitorData, and the test shows VMClassloaderStatisticsImpl filling both from the monitor
 * service set on it.
 */
package com.fensalor.aasadmin.core.jvm.model;

import com.fensalor.aasadmin.tools.common.monitor.MonitorData;

/**
 * 类加载统计监控数据
 */
public class VMClassloaderStatistics extends MonitorData {

	/**
	 * Same fields as ClassLorderInfo, copied for each sample.
	 */
	private int loadedClassCount;

	private long totalLoadedClassCount;

	private long unloadedClassCount;

	public int getLoadedClassCount() {
		return loadedClassCount;
	}

	public void setLoadedClassCount(int loadedClassCount) {
		this.loadedClassCount = loadedClassCount;
	}

	public long getTotalLoadedClassCount() {
		return totalLoadedClassCount;
	}

	public void setTotalLoadedClassCount(long totalLoadedClassCount) {
		this.totalLoadedClassCount = totalLoadedClassCount;
	}

	public long getUnloadedClassCount() {
		return unloadedClassCount;
	}

	public void setUnloadedClassCount(long unloadedClassCount) {
		this.unloadedClassCount = unloadedClassCount;
	}
}
