/*
 * Monitoring record of one thread pool's runtime figures: state text, thread creation and
 * destruction counts, current, available, busy and maximum thread counts, and minimum, maximum and
 * average processed times. Every field is tagged readOnly with its MBean attribute name, yet each
 * also has a public setter for filling in the object. Int fields start at 0, so a figure that was
 * never set reads as 0.
 */
package com.fensalor.aasadmin.core.server.thread;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;
import com.fensalor.aasadmin.tools.common.monitor.MonitorData;

public class SingleThreadPoolStatistics extends MonitorData {

	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;
	@MBeanAttribute(value = "CreateCount", readOnly = true)
	private int createCount;
	@MBeanAttribute(value = "DestroyCount", readOnly = true)
	private int destroyCount;
	@MBeanAttribute(value = "CurrentThreadCount", readOnly = true)
	private int currentThreadCount;
	@MBeanAttribute(value = "AvailableThreadCount", readOnly = true)
	private int availableThreadCount;
	@MBeanAttribute(value = "MaxThreadCount", readOnly = true)
	private int maxThreadCount;
	/**
	 * Busy and max busy are separate figures, and nothing here checks that busy stays at or below
	 * max busy, or current at or below MaxThreadCount.
	 */
	@MBeanAttribute(value = "BusyThreadCount", readOnly = true)
	private int busyThreadCount;
	@MBeanAttribute(value = "MaxBusyThreadCount", readOnly = true)
	private int maxBusyThreadCount;
	/**
	 * The three processed-time fields are plain ints and this class gives them no unit, so compare
	 * them only with one another.
	 */
	@MBeanAttribute(value = "MinProcessedTime", readOnly = true)
	private int minProcessedTime;
	@MBeanAttribute(value = "MaxProcessedTime", readOnly = true)
	private int maxProcessedTime;
	@MBeanAttribute(value = "AverageProcessedTime", readOnly = true)
	private int averageProcessedTime;

	public String getStateString() {
		return stateString;
	}

	public void setStateString(String stateString) {
		this.stateString = stateString;
	}

	/**
	 * Getters and setters pass ints through without validation, so negative or inconsistent counts
	 * are stored as given.
	 */
	public int getCreateCount() {
		return createCount;
	}

	public void setCreateCount(int createCount) {
		this.createCount = createCount;
	}

	public int getDestroyCount() {
		return destroyCount;
	}

	public void setDestroyCount(int destroyCount) {
		this.destroyCount = destroyCount;
	}

	public int getCurrentThreadCount() {
		return currentThreadCount;
	}

	public void setCurrentThreadCount(int currentThreadCount) {
		this.currentThreadCount = currentThreadCount;
	}

	public int getAvailableThreadCount() {
		return availableThreadCount;
	}

	public void setAvailableThreadCount(int availableThreadCount) {
		this.availableThreadCount = availableThreadCount;
	}

	public int getMaxThreadCount() {
		return maxThreadCount;
	}

	public void setMaxThreadCount(int maxThreadCount) {
		this.maxThreadCount = maxThreadCount;
	}

	public int getBusyThreadCount() {
		return busyThreadCount;
	}

	public void setBusyThreadCount(int busyThreadCount) {
		this.busyThreadCount = busyThreadCount;
	}

	public int getMaxBusyThreadCount() {
		return maxBusyThreadCount;
	}

	public void setMaxBusyThreadCount(int maxBusyThreadCount) {
		this.maxBusyThreadCount = maxBusyThreadCount;
	}

	public int getMinProcessedTime() {
		return minProcessedTime;
	}

	public void setMinProcessedTime(int minProcessedTime) {
		this.minProcessedTime = minProcessedTime;
	}

	public int getMaxProcessedTime() {
		return maxProcessedTime;
	}

	public void setMaxProcessedTime(int maxProcessedTime) {
		this.maxProcessedTime = maxProcessedTime;
	}

	public int getAverageProcessedTime() {
		return averageProcessedTime;
	}

	public void setAverageProcessedTime(int averageProcessedTime) {
		this.averageProcessedTime = averageProcessedTime;
	}

}
