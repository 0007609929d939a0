/*
 * Serializable heap figures in bytes for one reading; the monitor service test expects used to be
 * positive and no greater than committed.
 */
package com.fensalor.aasadmin.core.jvm.model;

import java.io.Serializable;

/**
 * 堆内存信息(字节), max is -1 when undefined
 */
public class JvmHeapMemeryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long heapMemoryCommitted;

	private long heapMemoryInit;

	/**
	 * Divide used by this only after checking for the undefined case; 256 MB used of a 1024 MB max
	 * gives 25 percent.
	 */
	private long heapMemoryMax;

	private long heapMemoryUsed;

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
}
