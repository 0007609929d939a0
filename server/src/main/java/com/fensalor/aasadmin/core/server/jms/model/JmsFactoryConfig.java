/*
 * Mutable bean holding fourteen JMS connection factory settings in addition to what JMSResource
 * holds; these have the same names and types as the fields of ConnectionFactoryConfig. The
 * @MBeanAttribute string on each field, not the Java field name, gives the MBean attribute the
 * field pairs with, as ThreadStatisticsTest shows for ThreadStatistics. Setters store values as
 * given, with no range checks.
 */
package com.fensalor.aasadmin.core.server.jms.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * JMS连接工厂配置, the settings beside name, description and JNDI name
 */
public class JmsFactoryConfig extends JMSResource {

	/**
	 * The annotation strings start with a capital letter and keep "ID" in ClientID, so they differ
	 * from the field names. None of them sets readOnly, unlike ThreadCount in ThreadStatistics.
	 */
	@MBeanAttribute("DefaultDeliveryMode")
	private int defaultDeliveryMode;

	@MBeanAttribute("ClientID")
	private String clientID;

	@MBeanAttribute("ServerName")
	private String serverName;

	@MBeanAttribute("ServerPort")
	private int serverPort;

	@MBeanAttribute("UserName")
	private String userName;

	@MBeanAttribute("Password")
	private String password;

	@MBeanAttribute("DefaultPriority")
	private int defaultPriority;

	/**
	 * This is the only long setting; every other number here is an int. Primitive fields start at
	 * 0 or false, so a setting that was never filled cannot be told apart from a real zero.
	 */
	@MBeanAttribute("DefaultTimeToLive")
	private long defaultTimeToLive;

	@MBeanAttribute("IdleTimeout")
	private int idleTimeout;

	@MBeanAttribute("Anonymous")
	private boolean anonymous;

	@MBeanAttribute("Secure")
	private boolean secure;

	/**
	 * The three pool sizes are stored independently, and nothing here orders them against each
	 * other.
	 */
	@MBeanAttribute("MaxPoolSize")
	private int maxPoolSize;

	@MBeanAttribute("MaxFreePoolSize")
	private int maxFreePoolSize;

	@MBeanAttribute("MinFreePoolSize")
	private int minFreePoolSize;

	public int getDefaultDeliveryMode() {
		return defaultDeliveryMode;
	}

	public void setDefaultDeliveryMode(int defaultDeliveryMode) {
		this.defaultDeliveryMode = defaultDeliveryMode;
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
