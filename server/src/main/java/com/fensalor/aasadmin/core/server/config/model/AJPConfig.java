/*
 * Holds the AJP connector's settings as plain fields with getters and setters. Every field except
 * ajpEnabled is tagged with the name of the MBean attribute it maps to.
 */
package com.fensalor.aasadmin.core.server.config.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class AJPConfig  {
	
	/**
	 * This field has no MBeanAttribute annotation, so unlike the other fields it carries no
	 * attribute name.
	 */
	private boolean ajpEnabled;
	
	@MBeanAttribute(value = "Type")
	private String type;
	@MBeanAttribute(value = "Address")
	private String address;
	
	@MBeanAttribute(value = "Port")
	private int port;
	@MBeanAttribute(value = "Backlog")
	private int backlog;
	/**
	 * The Java field is urlEncoding, but the annotation names the attribute URIEncoding. When
	 * tracing this setting by attribute, search for the annotation value.
	 */
	@MBeanAttribute(value = "URIEncoding")
	private String urlEncoding;
	@MBeanAttribute(value = "Timeout")
	private int timeout;


	/**
	 * This is the only field in the class flagged readOnly.
	 */
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;

	/**
	 * These are the candidate values for the type field. setType does not check against them, so
	 * any string is stored.
	 */
	public static final String TYPE_AJP13 = "AJP13";
	public static final String TYPE_AJP12 = "AJP12";

	public boolean isAjpEnabled() {
		return ajpEnabled;
	}

	public void setAjpEnabled(boolean ajpEnabled) {
		this.ajpEnabled = ajpEnabled;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getBacklog() {
		return backlog;
	}

	public void setBacklog(int backlog) {
		this.backlog = backlog;
	}

	public String getUrlEncoding() {
		return urlEncoding;
	}

	public void setUrlEncoding(String urlEncoding) {
		this.urlEncoding = urlEncoding;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getStateString() {
		return stateString;
	}

	public void setStateString(String stateString) {
		this.stateString = stateString;
	}

}
