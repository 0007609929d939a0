/*
 * Serializable snapshot of class-loading counts; the current count is an int, while the two
 * running totals are long.
 */
package com.fensalor.aasadmin.core.jvm.model;

import java.io.Serializable;

/**
 * 类加载统计
 */
public class ClassLorderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int loadedClassCount;

	/**
	 * The test expects this to be at least loadedClassCount, for example 12000 in total against
	 * 9000 loaded.
	 */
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
