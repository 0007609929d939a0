/*
 * Holds JVM launch settings for a server as Strings: initial and maximum heap, maximum permanent
 * generation size, a collector choice and free-form details. None of them is parsed or validated.
 */
package com.fensalor.aasadmin.core.server.config.model;

public class ServerJVMConfig {
	/**
	 * These are HotSpot command-line flags for the concurrent mark-sweep, parallel and
	 * parallel-old collectors, kept as exact option text.
	 */
	public static final String CMS = "-XX:+UseConcMarkSweepGC";
    public static final String PGC = "-XX:+UseParallelGC";
    public static final String POGC = "-XX:+UseParallelOldGC";
    
    private String jvmMs;
	private String jvmMx;
	private String jvmMaxPermSize;
	private String gcMethod;
	private String jvmDetails;
	
	public String getJvmMs() {
		return jvmMs;
	}

	public void setJvmMs(String jvmMs) {
		this.jvmMs = jvmMs;
	}

	public String getJvmMx() {
		return jvmMx;
	}

	public void setJvmMx(String jvmMx) {
		this.jvmMx = jvmMx;
	}

	public String getJvmMaxPermSize() {
		return jvmMaxPermSize;
	}

	public void setJvmMaxPermSize(String jvmMaxPermSize) {
		this.jvmMaxPermSize = jvmMaxPermSize;
	}

	public String getGCMethod() {
		return gcMethod;
	}

	public void setGCMethod(String gcMethod) {
		this.gcMethod = gcMethod;
	}

	public String getJVMDetails() {
		return jvmDetails;
	}

	public void setJVMDetails(String jvmDetails) {
		this.jvmDetails = jvmDetails;
	}
	
}
