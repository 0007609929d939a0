/*
 * Stand-in for the application server: settings of an MQ connection factory.
 */
package com.fensalor.mq.config.resource;

public class ConnectionFactoryConfig extends ResourceConfig {

	private static final long serialVersionUID = 1L;

	private String clientID;

	private String serverName;

	private int serverPort;

	private String userName;

	private String password;

	private int defaultDeliveryMode;

	private int defaultPriority;

	private long defaultTimeToLive;

	private int idleTimeout;

	private boolean anonymous;

	private boolean secure;

	private int maxPoolSize;

	private int maxFreePoolSize;

	private int minFreePoolSize;

	public ConnectionFactoryConfig() {
	}

	public ConnectionFactoryConfig(String name) {
		super(name);
	}

	@Override
	protected String getObjectNamePrefix() {
		return "resourceType=ConnectionFactory";
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getDefaultDeliveryMode() {
		return defaultDeliveryMode;
	}

	public void setDefaultDeliveryMode(int defaultDeliveryMode) {
		this.defaultDeliveryMode = defaultDeliveryMode;
	}

	public int getDefaultPriority() {
		return defaultPriority;
	}

	public void setDefaultPriority(int defaultPriority) {
		this.defaultPriority = defaultPriority;
	}

	public long getDefaultTimeToLive() {
		return defaultTimeToLive;
	}

	public void setDefaultTimeToLive(long defaultTimeToLive) {
		this.defaultTimeToLive = defaultTimeToLive;
	}

	public int getIdleTimeout() {
		return idleTimeout;
	}

	public void setIdleTimeout(int idleTimeout) {
		this.idleTimeout = idleTimeout;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public int getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public int getMaxFreePoolSize() {
		return maxFreePoolSize;
	}

	public void setMaxFreePoolSize(int maxFreePoolSize) {
		this.maxFreePoolSize = maxFreePoolSize;
	}

	public int getMinFreePoolSize() {
		return minFreePoolSize;
	}

	public void setMinFreePoolSize(int minFreePoolSize) {
		this.minFreePoolSize = minFreePoolSize;
	}
}
