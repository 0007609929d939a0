/*
 * JMS configuration model that adds a cache size and an expiry-check interval to the shared
 * JMSResource fields, both annotated as writable MBean attributes.
 */
package com.fensalor.aasadmin.core.server.jms.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class JmsConfig extends JMSResource {

	/**
	 * A primitive int, so an unset value reads as 0 rather than null.
	 */
	@MBeanAttribute("CacheSize")
	private int cacheSize;
	
	@MBeanAttribute("ExpiryCheckInterval")
	private int expiryCheckInterval;

	public int getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getExpiryCheckInterval() {
		return expiryCheckInterval;
	}

	public void setExpiryCheckInterval(int expiryCheckInterval) {
		this.expiryCheckInterval = expiryCheckInterval;
	}
}
