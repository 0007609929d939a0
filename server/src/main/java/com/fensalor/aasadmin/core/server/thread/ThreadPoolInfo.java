/*
 * Configuration record for one thread pool: its name, spare-thread bounds, maximum threads and
 * queue size, idle timeout, priority, life span, renewal delay, and a state text. Every field
 * except the name carries the MBean attribute name it corresponds to. Only StateString is flagged
 * readOnly, so the other tagged fields are writable settings.
 */
package com.fensalor.aasadmin.core.server.thread;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class ThreadPoolInfo {

	/**
	 * Unlike every other field, the name has no MBeanAttribute tag.
	 */
	private String threadPoolName;
	/**
	 * These int fields start at 0, and the setters store values unchecked, so a min spare count
	 * above the max spare count is kept as given.
	 */
	@MBeanAttribute("MinSpareThreads")
	private int minSpareThreads;
	@MBeanAttribute("MaxSpareThreads")
	private int maxSpareThreads;
	@MBeanAttribute("MaxThreads")
	private int maxThreads;
	@MBeanAttribute("MaxQueueSize")
	private int maxQueueSize;
	@MBeanAttribute("IdleTimeout")
	private int idleTimeout;
	/**
	 * Starts at Thread.NORM_PRIORITY, which is 5 on Java's 1 to 10 priority scale; setPriority
	 * stores any int without a range check.
	 */
	@MBeanAttribute("Priority")
	private int priority = Thread.NORM_PRIORITY;
	@MBeanAttribute("MaxLifeSpan")
	private int maxLifeSpan;
	@MBeanAttribute("ThreadRenewalDelay")
	private int threadRenewalDelay;
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;

	public String getThreadPoolName() {
		return threadPoolName;
	}

	public void setThreadPoolName(String threadPoolName) {
		this.threadPoolName = threadPoolName;
	}

	public int getMinSpareThreads() {
		return minSpareThreads;
	}

	public void setMinSpareThreads(int minSpareThreads) {
		this.minSpareThreads = minSpareThreads;
	}

	public int getMaxSpareThreads() {
		return maxSpareThreads;
	}

	public void setMaxSpareThreads(int maxSpareThreads) {
		this.maxSpareThreads = maxSpareThreads;
	}

	public int getMaxThreads() {
		return maxThreads;
	}

	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}

	public int getMaxQueueSize() {
		return maxQueueSize;
	}

	public void setMaxQueueSize(int maxQueueSize) {
		this.maxQueueSize = maxQueueSize;
	}

	public int getIdleTimeout() {
		return idleTimeout;
	}

	public void setIdleTimeout(int idleTimeout) {
		this.idleTimeout = idleTimeout;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getStateString() {
		return stateString;
	}

	public void setStateString(String stateString) {
		this.stateString = stateString;
	}

	public int getMaxLifeSpan() {
		return maxLifeSpan;
	}

	public void setMaxLifeSpan(int maxLifeSpan) {
		this.maxLifeSpan = maxLifeSpan;
	}

	public int getThreadRenewalDelay() {
		return threadRenewalDelay;
	}

	public void setThreadRenewalDelay(int threadRenewalDelay) {
		this.threadRenewalDelay = threadRenewalDelay;
	}
}
