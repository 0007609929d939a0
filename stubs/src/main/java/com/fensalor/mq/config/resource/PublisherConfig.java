/*
 * Stand-in for the application server: settings of an MQ topic publisher.
 */
package com.fensalor.mq.config.resource;

public class PublisherConfig extends ResourceConfig {

	private static final long serialVersionUID = 1L;

	private int cacheSize;

	private int expiryCheckInterval;

	public PublisherConfig() {
	}

	public PublisherConfig(String name) {
		super(name);
	}

	@Override
	protected String getObjectNamePrefix() {
		return "resourceType=Topic,subType=Publisher";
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
