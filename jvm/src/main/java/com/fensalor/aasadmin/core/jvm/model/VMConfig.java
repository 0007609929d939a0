/*
 * Serializable description of a JVM: its paths, names, vendors and versions as strings, and its
 * start time and uptime as longs. The test fills it from VMConfigServiceImpl for the JVM that runs
 * the tests.
 */
package com.fensalor.aasadmin.core.jvm.model;

import java.io.Serializable;

/**
 * 虚拟机信息
 */
public class VMConfig implements Serializable {

	/**
	 * Kept at 1L, so older serialized forms still load after fields are added, with the new fields
	 * left at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each path is stored as one string, in the form it was read, without being split into
	 * entries.
	 */
	private String bootClassPath;

	private String classPath;

	private String libraryPath;

	/**
	 * The test expects RuntimeMXBean.getName() here, while vmName holds the java.vm.name property.
	 */
	private String name;

	private String specName;

	private String specVendor;

	private String specVersion;

	private String vmName;

	private String vmVendor;

	private String vmVersion;

	private long startTime;

	/**
	 * Only the sign is checked by the test, which requires it to be positive.
	 */
	private long uptime;

	public String getBootClassPath() {
		return bootClassPath;
	}

	public void setBootClassPath(String bootClassPath) {
		this.bootClassPath = bootClassPath;
	}

	public String getClassPath() {
		return classPath;
	}

	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}

	public String getLibraryPath() {
		return libraryPath;
	}

	public void setLibraryPath(String libraryPath) {
		this.libraryPath = libraryPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getSpecVendor() {
		return specVendor;
	}

	public void setSpecVendor(String specVendor) {
		this.specVendor = specVendor;
	}

	public String getSpecVersion() {
		return specVersion;
	}

	public void setSpecVersion(String specVersion) {
		this.specVersion = specVersion;
	}

	public String getVmName() {
		return vmName;
	}

	public void setVmName(String vmName) {
		this.vmName = vmName;
	}

	public String getVmVendor() {
		return vmVendor;
	}

	public void setVmVendor(String vmVendor) {
		this.vmVendor = vmVendor;
	}

	public String getVmVersion() {
		return vmVersion;
	}

	public void setVmVersion(String vmVersion) {
		this.vmVersion = vmVersion;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getUptime() {
		return uptime;
	}

	public void setUptime(long uptime) {
		this.uptime = uptime;
	}
}
