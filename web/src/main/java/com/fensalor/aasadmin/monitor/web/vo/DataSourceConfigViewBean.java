/*
 * Carries the fields of a data-source configuration form as JavaBean properties: each private
 * field has a getter and setter that only read or store it, with no checks or defaults. Counts and
 * flags use Integer and Boolean, so a field left unset stays null instead of becoming 0 or false.
 * The connection target appears both as a whole url and as separate host and port, and nothing
 * here keeps the two in step.
 */
package com.fensalor.aasadmin.monitor.web.vo;

/**
 * 数据源配置表单绑定对象，属性名与 AASDSConfigModel 一致，供 CopyUtils 复制。
 */
public class DataSourceConfigViewBean {

	private String name;

	private String jndiName;

	private String driverClassName;

	private String driverClassPath;

	private String url;

	private String host;

	/**
	 * Null when unset; any int, zero or negative included, is kept as given.
	 */
	private Integer port;

	private String userName;

	private String password;

	private Boolean testBeforeReused;

	/**
	 * Spelled supprotJTA in the field, getter and setter alike; copying by property name pairs it
	 * only with a property of the same spelling.
	 */
	private Boolean supprotJTA;

	private String testCommand;

	private Integer stmtCacheSize;

	private Integer preFetchSize;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getDriverClassPath() {
		return driverClassPath;
	}

	public void setDriverClassPath(String driverClassPath) {
		this.driverClassPath = driverClassPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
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

	public Boolean getTestBeforeReused() {
		return testBeforeReused;
	}

	public void setTestBeforeReused(Boolean testBeforeReused) {
		this.testBeforeReused = testBeforeReused;
	}

	public Boolean getSupprotJTA() {
		return supprotJTA;
	}

	public void setSupprotJTA(Boolean supprotJTA) {
		this.supprotJTA = supprotJTA;
	}

	public String getTestCommand() {
		return testCommand;
	}

	public void setTestCommand(String testCommand) {
		this.testCommand = testCommand;
	}

	public Integer getStmtCacheSize() {
		return stmtCacheSize;
	}

	public void setStmtCacheSize(Integer stmtCacheSize) {
		this.stmtCacheSize = stmtCacheSize;
	}

	public Integer getPreFetchSize() {
		return preFetchSize;
	}

	public void setPreFetchSize(Integer preFetchSize) {
		this.preFetchSize = preFetchSize;
	}
}
