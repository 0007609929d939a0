/*
 * Lists HotSpot VM option names, and each constant carries its option name as a string that
 * getParamter returns. Each string equals its constant's own name, so getParamter gives the same
 * text as name().
 */
package com.fensalor.aasadmin.core.jvm.model;

public enum HotSpotDiagnostic {
	MaxHeapFreeRatio("MaxHeapFreeRatio"),
	SurvivorRatio("SurvivorRatio"),
	HeapDumpBeforeFullGC("HeapDumpBeforeFullGC"),
	HeapDumpAfterFullGC("HeapDumpAfterFullGC"),
	HeapDumpOnOutOfMemoryError("HeapDumpOnOutOfMemoryError"),
	HeapDumpPath("HeapDumpPath"),
	PrintGC("PrintGC"),
	PrintGCDetails("PrintGCDetails"),
	PrintGCDateStamps("PrintGCDateStamps"),
	PrintGCTimeStamps("PrintGCTimeStamps"),
	PrintClassHistogramBeforeFullGC("PrintClassHistogramBeforeFullGC"),
	PrintClassHistogramAfterFullGC("PrintClassHistogramAfterFullGC"),
	PrintClassHistogram("PrintClassHistogram"),
	PrintConcurrentLocks("PrintConcurrentLocks");
	
	/**
	 * Set once by the constructor and never changed, since no setter exists.
	 */
	private String paramter;
	public String getParamter() {
		return paramter;
	}

	HotSpotDiagnostic(String paramter){
		this.paramter = paramter;
	}
}
