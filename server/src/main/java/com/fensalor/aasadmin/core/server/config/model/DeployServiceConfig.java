/*
 * Carries the deployment service's settings. Each field is tagged with an MBean attribute name,
 * and every one except StateString differs from its Java field name.
 */
package com.fensalor.aasadmin.core.server.config.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class DeployServiceConfig {

	/**
	 * This maps to the attribute EnableAutoDeployment. Its getter is getAutoPulish, not
	 * isAutoPulish, so look it up by these exact names.
	 */
	@MBeanAttribute(value = "EnableAutoDeployment")
	private boolean autoPulish;
	@MBeanAttribute(value = "ScanInterval")
	private int monitorInterval;
	/**
	 * This holds a single String under the attribute WatchedDirectories; the class does not split
	 * or parse it.
	 */
	@MBeanAttribute(value = "WatchedDirectories")
	private String monitorCatelog;
	@MBeanAttribute(value = "UploadDirectory")
	private String uploadCatelog;
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;
	
	public String getStateString() {
		return stateString;
	}
	public void setStateString(String stateString) {
		this.stateString = stateString;
	}
	public boolean getAutoPulish() {
		return autoPulish;
	}
	public void setAutoPulish(boolean autoPulish) {
		this.autoPulish = autoPulish;
	}
	public int getMonitorInterval() {
		return monitorInterval;
	}
	public void setMonitorInterval(int monitorInterval) {
		this.monitorInterval = monitorInterval;
	}
	public String getMonitorCatelog() {
		return monitorCatelog;
	}
	public void setMonitorCatelog(String monitorCatelog) {
		this.monitorCatelog = monitorCatelog;
	}
	public String getUploadCatelog() {
		return uploadCatelog;
	}
	public void setUploadCatelog(String uploadCatelog) {
		this.uploadCatelog = uploadCatelog;
	}
}
