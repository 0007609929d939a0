/*
 * Holds a JDBC realm's name and its provider properties, which RealmSupport copies onto the
 * RealmModel.
 */
package com.fensalor.aasadmin.monitor.web.sysconfig.model;

import java.util.Map;

/**
 * JDBC 安全域：域名和各项提供者属性（属性名 -> 值）。
 */
public class JdbcModel {

	private String realmName;

	/**
	 * May be null; RealmSupport then sets no provider properties.
	 */
	private Map<String, String> properties;

	public String getRealmName() {
		return realmName;
	}

	public void setRealmName(String realmName) {
		this.realmName = realmName;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}
}
