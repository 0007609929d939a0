/*
 * Serializable operating-system description plus process and CPU load readings; the test expects
 * arch, name and processor count to match the local JVM's own values, and processCpuTime to be
 * positive.
 */
package com.fensalor.aasadmin.core.os.model;

import java.io.Serializable;

/**
 * 操作系统信息; a load of -1.0 means not read
 */
public class OsConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String arch;

	/**
	 * The test expects Runtime.availableProcessors() here.
	 */
	private int availableProcessors;

	/**
	 * No test checks it; it is stored as given and is null until set.
	 */
	private String hostName;

	private String name;

	private String version;

	private long processCpuTime;

	/**
	 * Compare with -1.0 before showing either load, or an unread sample would pass for a real
	 * figure.
	 */
	private double jvmCpuload;

	private double sysCpuload;

	public String getArch() {
		return arch;
	}

	public void setArch(String arch) {
		this.arch = arch;
	}

	public int getAvailableProcessors() {
		return availableProcessors;
	}

	public void setAvailableProcessors(int availableProcessors) {
		this.availableProcessors = availableProcessors;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getProcessCpuTime() {
		return processCpuTime;
	}

	public void setProcessCpuTime(long processCpuTime) {
		this.processCpuTime = processCpuTime;
	}

	public double getJvmCpuload() {
		return jvmCpuload;
	}

	public void setJvmCpuload(double jvmCpuload) {
		this.jvmCpuload = jvmCpuload;
	}

	public double getSysCpuload() {
		return sysCpuload;
	}

	public void setSysCpuload(double sysCpuload) {
		this.sysCpuload = sysCpuload;
	}
}
