/*
 * Holds HTTP web settings as a plain bean: each private field carries an MBeanAttribute giving its
 * MBean attribute name, and one getter/setter pair per field reads or writes it directly. No
 * setter checks or converts its argument, so values such as null or a negative number are stored
 * as given. Each getter returns the last value set, or null if nothing was set. The class shares
 * no state outside its own fields and needs no call order.
 */
package com.fensalor.aasadmin.core.server.http;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * Wrapper types let each setting stay null when it was never set. The annotation holds the MBean
 * attribute name; it can differ from the field name, as uriEncoding is tagged URIEncoding.
 */
public class HttpWebConfig {
	@MBeanAttribute(value = "MaxWaitingClients")
	private Integer maxWaitingClients;

	@MBeanAttribute(value = "WaitingClientTimeout")
	private Integer waitingClientTimeout;

	@MBeanAttribute(value = "FileCacheSize")
	private Integer fileCacheSize;

	@MBeanAttribute(value = "ServletReloadCheckInterval")
	private Integer servletReloadCheckInterval;

	@MBeanAttribute(value = "KeepAlive")
	private Boolean keepAlive;

	@MBeanAttribute(value = "KeepAliveTimeout")
	private Integer keepAliveTimeout;

	@MBeanAttribute(value = "MaxKeepAliveConnections")
	private Integer maxKeepAliveConnections;

	@MBeanAttribute(value = "MaxKeepAliveRequests")
	private Integer maxKeepAliveRequests;

	@MBeanAttribute(value = "EnableLog")
	private Boolean enableLog;

	@MBeanAttribute(value = "LogFileCount")
	private Integer logFileCount;

	@MBeanAttribute(value = "LogFileLimit")
	private Integer logFileLimit;

	@MBeanAttribute(value = "LogFileName")
	private String logFileName;

	@MBeanAttribute(value = "LogHandler")
	private String logHandler;

	@MBeanAttribute(value = "LogFormat")
	private String logFormat;

	@MBeanAttribute(value = "URIEncoding")
	private String uriEncoding;

	/**
	 * StateString is marked readOnly in its annotation, yet the setter below still assigns the
	 * field.
	 */
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;

	public Integer getMaxWaitingClients() {
		return maxWaitingClients;
	}

	/**
	 * Passing null puts the setting back into its never-set state, because the reference is stored
	 * without any check.
	 */
	public void setMaxWaitingClients(Integer maxWaitingClients) {
		this.maxWaitingClients = maxWaitingClients;
	}

	public Integer getWaitingClientTimeout() {
		return waitingClientTimeout;
	}

	public void setWaitingClientTimeout(Integer waitingClientTimeout) {
		this.waitingClientTimeout = waitingClientTimeout;
	}

	public Integer getFileCacheSize() {
		return fileCacheSize;
	}

	public void setFileCacheSize(Integer fileCacheSize) {
		this.fileCacheSize = fileCacheSize;
	}

	public Integer getServletReloadCheckInterval() {
		return servletReloadCheckInterval;
	}

	/**
	 * Bean property names follow the field name, so this property is
	 * servletReloadCheckInterval, not the attribute name ServletReloadCheckInterval.
	 */
	public void setServletReloadCheckInterval(
			Integer servletReloadCheckInterval) {
		this.servletReloadCheckInterval = servletReloadCheckInterval;
	}

	/**
	 * May return null when the setting was never set, so a caller that unboxes the result straight
	 * into a primitive boolean gets a NullPointerException.
	 */
	public Boolean getKeepAlive() {
		return keepAlive;
	}

	/**
	 * The accessors use the get prefix; JavaBeans introspection accepts the is prefix only for a
	 * primitive boolean, so with the Boolean wrapper the get form is what gets found.
	 */
	public void setKeepAlive(Boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public Integer getKeepAliveTimeout() {
		return keepAliveTimeout;
	}

	public void setKeepAliveTimeout(Integer keepAliveTimeout) {
		this.keepAliveTimeout = keepAliveTimeout;
	}

	public Integer getMaxKeepAliveConnections() {
		return maxKeepAliveConnections;
	}

	public void setMaxKeepAliveConnections(Integer maxKeepAliveConnections) {
		this.maxKeepAliveConnections = maxKeepAliveConnections;
	}

	public Integer getMaxKeepAliveRequests() {
		return maxKeepAliveRequests;
	}

	public void setMaxKeepAliveRequests(Integer maxKeepAliveRequests) {
		this.maxKeepAliveRequests = maxKeepAliveRequests;
	}

	public Boolean getEnableLog() {
		return enableLog;
	}

	/**
	 * enableLog follows the same rules as keepAlive: a Boolean wrapper with a get-prefixed reader,
	 * so unset reads as null rather than false.
	 */
	public void setEnableLog(Boolean enableLog) {
		this.enableLog = enableLog;
	}

	public Integer getLogFileCount() {
		return logFileCount;
	}

	public void setLogFileCount(Integer logFileCount) {
		this.logFileCount = logFileCount;
	}

	public Integer getLogFileLimit() {
		return logFileLimit;
	}

	public void setLogFileLimit(Integer logFileLimit) {
		this.logFileLimit = logFileLimit;
	}

	public String getLogFileName() {
		return logFileName;
	}

	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	public String getLogHandler() {
		return logHandler;
	}

	public void setLogHandler(String logHandler) {
		this.logHandler = logHandler;
	}

	public String getLogFormat() {
		return logFormat;
	}

	public void setLogFormat(String logFormat) {
		this.logFormat = logFormat;
	}

	/**
	 * JavaBeans turns getUriEncoding into the property uriEncoding. A getter named getURIEncoding
	 * would have kept URIEncoding as the property name, because when the first two letters are
	 * upper case the name is not decapitalised.
	 */
	public String getUriEncoding() {
		return uriEncoding;
	}

	public void setUriEncoding(String uriEncoding) {
		this.uriEncoding = uriEncoding;
	}

	/**
	 * Returns whatever setStateString last stored, which is null for a freshly built instance.
	 */
	public String getStateString() {
		return stateString;
	}

	public void setStateString(String stateString) {
		this.stateString = stateString;
	}
}
