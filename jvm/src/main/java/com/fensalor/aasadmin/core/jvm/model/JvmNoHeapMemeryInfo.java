/*
 * Serializable non-heap figures in bytes for one reading, mirroring JvmHeapMemeryInfo with
 * nonHeap-prefixed names; the test only requires used to be positive.
 */
package com.fensalor.aasadmin.core.jvm.model;

import java.io.Serializable;

/**
 * 非堆内存信息(字节), max is -1 when undefined
 */
public class JvmNoHeapMemeryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long nonHeapMemoryCommitted;

	private long nonHeapMemoryInit;

	/**
	 * Check for the undefined case before any ratio against max; with 64 MB committed and 48 MB
	 * used, used/committed is 75 percent and needs no max.
	 */
	private long nonHeapMemoryMax;

	private long nonHeapMemoryUsed;

	public long getNonHeapMemoryCommitted() {
		return nonHeapMemoryCommitted;
	}

	public void setNonHeapMemoryCommitted(long nonHeapMemoryCommitted) {
		this.nonHeapMemoryCommitted = nonHeapMemoryCommitted;
	}

	public long getNonHeapMemoryInit() {
		return nonHeapMemoryInit;
	}

	public void setNonHeapMemoryInit(long nonHeapMemoryInit) {
		this.nonHeapMemoryInit = nonHeapMemoryInit;
	}

	public long getNonHeapMemoryMax() {
		return nonHeapMemoryMax;
	}

	public void setNonHeapMemoryMax(long nonHeapMemoryMax) {
		this.nonHeapMemoryMax = nonHeapMemoryMax;
	}

	public long getNonHeapMemoryUsed() {
		return nonHeapMemoryUsed;
	}

	public void setNonHeapMemoryUsed(long nonHeapMemoryUsed) {
		this.nonHeapMemoryUsed = nonHeapMemoryUsed;
	}
}
