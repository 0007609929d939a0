/*
 * Holds the deployment parameters this server adds to the shared AppDeployModel: virtual host,
 * base context, start type, load order, a global-session switch, and allowed and denied hosts.
 * Each field has a plain getter and setter with no checks.
 */
package com.fensalor.aasadmin.core.server.aasengine.app.model;

import com.fensalor.aasadmin.core.server.app.model.AppDeployModel;

/**
 * 应用部署参数; loadon and globalSession stay null when the server holds no value
 */
public class AASAppDeployModel extends AppDeployModel {

	private String virtualHost;

	private String baseContext;

	private String startType;

	/**
	 * This is a boxed Integer, so it can be null; callers must check it for null before unboxing
	 * it to int, or they get a NullPointerException.
	 */
	private Integer loadon;

	/**
	 * This is a boxed Boolean, so using getGlobalSession() directly in an if throws a
	 * NullPointerException while it is unset.
	 */
	private Boolean globalSession;

	private String allowHosts;

	private String denyHosts;

	public String getVirtualHost() {
		return virtualHost;
	}

	public void setVirtualHost(String virtualHost) {
		this.virtualHost = virtualHost;
	}

	public String getBaseContext() {
		return baseContext;
	}

	public void setBaseContext(String baseContext) {
		this.baseContext = baseContext;
	}

	public String getStartType() {
		return startType;
	}

	public void setStartType(String startType) {
		this.startType = startType;
	}

	public Integer getLoadon() {
		return loadon;
	}

	public void setLoadon(Integer loadon) {
		this.loadon = loadon;
	}

	public Boolean getGlobalSession() {
		return globalSession;
	}

	public void setGlobalSession(Boolean globalSession) {
		this.globalSession = globalSession;
	}

	public String getAllowHosts() {
		return allowHosts;
	}

	public void setAllowHosts(String allowHosts) {
		this.allowHosts = allowHosts;
	}

	public String getDenyHosts() {
		return denyHosts;
	}

	public void setDenyHosts(String denyHosts) {
		this.denyHosts = denyHosts;
	}
}
