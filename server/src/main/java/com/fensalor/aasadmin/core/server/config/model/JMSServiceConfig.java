/*
 * Holds JMS router settings: a router name and remote routers tagged with MBeanAttribute names, an
 * untagged store directory and a read-only StateString. All are Strings that stay null until set.
 */
package com.fensalor.aasadmin.core.server.config.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class JMSServiceConfig {
	@MBeanAttribute("RouterName")
	private String routerName;
	
	/**
	 * This is kept as one String, and no list format for several routers is parsed or checked
	 * here.
	 */
	@MBeanAttribute("RemoteRouters")
	private String remoteRouters;
	
	private String storeDirectory;
	
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;

	public String getRouterName() {
		return routerName;
	}

	public void setRouterName(String routerName) {
		this.routerName = routerName;
	}

	public String getRemoteRouters() {
		return remoteRouters;
	}

	public void setRemoteRouters(String remoteRouters) {
		this.remoteRouters = remoteRouters;
	}

	public String getStoreDirectory() {
		return storeDirectory;
	}

	public void setStoreDirectory(String storeDirectory) {
		this.storeDirectory = storeDirectory;
	}

	public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }
	
	
}
