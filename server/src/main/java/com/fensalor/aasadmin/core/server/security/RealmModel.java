/*
 * Mutable description of a security realm: a name, a provider type, authentication and
 * authorization provider class names, and free-form provider properties. A new instance starts as
 * realm "default" of type FileStore with the file-based providers. Each setter replaces one field
 * on its own, so nothing keeps the type and provider classes consistent.
 */
package com.fensalor.aasadmin.core.server.security;

import java.util.Properties;

public class RealmModel {

	private String realmName;
	private String providerType;
	private String authenticationProvider;
	private String authorizationProvider;
	private static final String DEFAULT_LDAP_PROVIDER = "com.fensalor.security.LdapAuthenticationProviderImpl";
	private static final String DEFAULT_RDBMS_PROVIDER = "com.fensalor.security.RDBMSAuthenticationProviderImpl";
	private static final String DEFAULT_FILE_PROVIDER = "com.fensalor.security.FileAuthenticationProviderImpl";
	private static final String DEFAULT_LDAP_AUTHORIZA_PROVIDER = "com.fensalor.security.LdapAuthorizationProviderImpl";
	private static final String DEFAULT_RDBMS_AUTHORIZA_PROVIDER = "com.fensalor.security.RDBMSAuthorizationProviderImpl";
	private static final String DEFAULT_FILE_AUTHORIZA_PROVIDER = "com.fensalor.security.FileAuthorizationProviderImpl";

	private Properties providerProps = new Properties();

	public RealmModel() {
		this.realmName = "default";
		this.providerType = "FileStore";
		this.authenticationProvider = DEFAULT_FILE_PROVIDER;
		this.authorizationProvider = DEFAULT_FILE_AUTHORIZA_PROVIDER;
	}

	public String getRealmName() {
		return realmName;
	}

	public String getProviderType() {
		return providerType;
	}

	public String getAuthenticationProvider() {
		return authenticationProvider;
	}

	public void setAuthenticationProvider(String authenticationProvider) {
		this.authenticationProvider = authenticationProvider;
	}

	public String getAuthorizationProvider() {
		return authorizationProvider;
	}

	public void setAuthorizationProvider(String authorizationProvider) {
		this.authorizationProvider = authorizationProvider;
	}

	public void setProviderType(String providerType) {
		this.providerType = providerType;
	}

	public void setRealmName(String realmName) {
		this.realmName = realmName;
	}

	public void setProviderProperty(String key, String value) {
		// Properties.setProperty rejects a null key or value with NullPointerException.
		providerProps.setProperty(key, value);
	}

	public String getProviderProperty(String key) {
		// Returns null when the key was never set.
		return providerProps.getProperty(key);
	}

	public Properties getProviderProperties() {
		// Returns a shallow copy made by Properties.clone, so callers can change the result
		// without touching this model.
		return (Properties) providerProps.clone();
	}

	public Properties getProviderProps() {
		// Returns the live object, so changes made through it show up in getProviderProperty.
		return providerProps;
	}

	public void setProviderProps(Properties providerProps) {
		// Replaces the store by reference; it must be non-null for the property accessors above to
		// work.
		this.providerProps = providerProps;
	}
	

}
