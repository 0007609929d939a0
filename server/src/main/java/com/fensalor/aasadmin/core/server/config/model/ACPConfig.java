/*
 * Carries the ACP service's timeout, enable flag, header encoding and state text between the admin
 * layer and the server. Each field is tagged with the name of the MBean attribute it corresponds
 * to.
 */
package com.fensalor.aasadmin.core.server.config.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class ACPConfig{

	@MBeanAttribute(value = "Timeout")
	private int timeout;
	@MBeanAttribute(value = "ACPEnabled")
	private boolean acpEnabled;
	@MBeanAttribute(value = "HeaderEncoding")
	private String headerEncoding;
	/**
	 * This is the only field here flagged readOnly in its annotation, yet it still has a public
	 * setter for filling the object.
	 */
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;
	
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public boolean isAcpEnabled() {
		return acpEnabled;
	}
	public void setAcpEnabled(boolean acpEnabled) {
		this.acpEnabled = acpEnabled;
	}
	public String getHeaderEncoding() {
		return headerEncoding;
	}
	public void setHeaderEncoding(String headerEncoding) {
		this.headerEncoding = headerEncoding;
	}
	public String getStateString() {
		return stateString;
	}
	public void setStateString(String stateString) {
		this.stateString = stateString;
	}
	
}
