/*
 * Heap and non-heap figures in bytes combined into one monitoring sample, whose time comes from
 * MonitorData; the fields repeat those of JvmHeapMemeryInfo and JvmNoHeapMemeryInfo in one object.
 */
package com.fensalor.aasadmin.core.jvm.model;

import com.fensalor.aasadmin.tools.common.monitor.MonitorData;

/**
 * 内存监控数据(字节)
 */
public class VMemeryStatistics extends MonitorData {

	/**
	 * Heap fields come first; in the heap test committed is at or above used, for example 512 MB
	 * committed with 300 MB used.
	 */
	private long heapMemoryCommitted;

	private long heapMemoryInit;

	private long heapMemoryMax;

	private long heapMemoryUsed;

	/**
	 * Non-heap fields follow with the same four meanings; summing across both groups, for example
	 * 300 MB heap used plus 80 MB non-heap used, gives 380 MB.
	 */
	private long nonHeapMemoryCommitted;

	private long nonHeapMemoryInit;

	private long nonHeapMemoryMax;

	private long nonHeapMemoryUsed;

	public long getHeapMemoryCommitted() {
		return heapMemoryCommitted;
	}

	public void setHeapMemoryCommitted(long heapMemoryCommitted) {
		this.heapMemoryCommitted = heapMemoryCommitted;
	}

	public long getHeapMemoryInit() {
		return heapMemoryInit;
	}

	public void setHeapMemoryInit(long heapMemoryInit) {
		this.heapMemoryInit = heapMemoryInit;
	}

	public long getHeapMemoryMax() {
		return heapMemoryMax;
	}

	public void setHeapMemoryMax(long heapMemoryMax) {
		this.heapMemoryMax = heapMemoryMax;
	}

	public long getHeapMemoryUsed() {
		return heapMemoryUsed;
	}

	public void setHeapMemoryUsed(long heapMemoryUsed) {
		this.heapMemoryUsed = heapMemoryUsed;
	}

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
