/*
 * Stand-in for the application server: settings of an MQ local queue.
 */
package com.fensalor.mq.config.resource;

public class LocalQueueConfig extends ResourceConfig {

	private static final long serialVersionUID = 1L;

	private int cacheSize;

	private int expiryCheckInterval;

	public LocalQueueConfig() {
	}

	public LocalQueueConfig(String name) {
		super(name);
	}

	@Override
	protected String getObjectNamePrefix() {
		return "resourceType=Queue,subType=Local";
	}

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
