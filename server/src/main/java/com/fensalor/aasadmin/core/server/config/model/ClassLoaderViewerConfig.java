/*
 * Carries the class loader viewer's enable flag and its state text. Each field is tagged with the
 * MBean attribute name it maps to.
 */
package com.fensalor.aasadmin.core.server.config.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class ClassLoaderViewerConfig {
	
	@MBeanAttribute(value = "ClassLoaderViewerEnabled")
	private boolean classLoaderViewerEnabled;
	/**
	 * This is the only field here flagged readOnly.
	 */
	@MBeanAttribute(value = "StateString",readOnly = true)
	private String stateString;
	
	public boolean isClassLoaderViewerEnabled() {
		return classLoaderViewerEnabled;
	}
	public void setClassLoaderViewerEnabled(boolean classLoaderViewerEnabled) {
		this.classLoaderViewerEnabled = classLoaderViewerEnabled;
	}
	public String getStateString() {
		return stateString;
	}
	public void setStateString(String stateString) {
		this.stateString = stateString;
	}
	
}
