/*
 * Static factories that turn page input into a RealmModel for one of four realm kinds. The file
 * kind sets only the name. The other kinds go through realm, which sets the name, the provider
 * type and both provider classes. The ldap and RDBMS kinds then copy their property maps in as
 * provider properties.
 */
package com.fensalor.aasadmin.monitor.web.sysconfig;

import com.fensalor.aasadmin.core.server.security.RealmModel;
import com.fensalor.aasadmin.monitor.web.sysconfig.model.JdbcModel;
import com.fensalor.aasadmin.monitor.web.sysconfig.model.LdapModel;

import java.util.Map;

/**
 * <pre>
 * 由页面参数构造要创建的安全域：FileStore、Simple Provider（自定义类）、ldap、RDBMS。
 * ldap 与 RDBMS 使用 RealmModel 的默认提供者类，其属性作为提供者属性。
 * </pre>
 */
public final class RealmSupport {

	/**
	 * Fixed provider class names for the ldap and RDBMS kinds, passed through as plain strings.
	 */
	private static final String LDAP_AUTHENTICATION = "com.fensalor.security.LdapAuthenticationProviderImpl";
	private static final String LDAP_AUTHORIZATION = "com.fensalor.security.LdapAuthorizationProviderImpl";
	private static final String RDBMS_AUTHENTICATION = "com.fensalor.security.RDBMSAuthenticationProviderImpl";
	private static final String RDBMS_AUTHORIZATION = "com.fensalor.security.RDBMSAuthorizationProviderImpl";

	private RealmSupport() {
	}

	/**
	 * The provider type and classes are left at whatever RealmModel holds by default.
	 */
	public static RealmModel fileCreateRealmInfo(String realmName) {
		RealmModel model = new RealmModel();
		model.setRealmName(realmName);
		return model;
	}

	public static RealmModel customCreateRealmInfo(String realmName, String authenticationProvider,
			String authorizationProvider) {
		return realm(realmName, "Simple Provider", authenticationProvider, authorizationProvider);
	}

	public static RealmModel ldapCreateRealmInfo(LdapModel ldap) {
		return withProperties(realm(ldap.getRealmName(), "ldap", LDAP_AUTHENTICATION, LDAP_AUTHORIZATION),
				ldap.getProperties());
	}

	public static RealmModel jdbcCreateRealmInfo(JdbcModel jdbc) {
		return withProperties(realm(jdbc.getRealmName(), "RDBMS", RDBMS_AUTHENTICATION, RDBMS_AUTHORIZATION),
				jdbc.getProperties());
	}

	private static RealmModel realm(String realmName, String providerType, String authentication,
			String authorization) {
		RealmModel model = new RealmModel();
		model.setRealmName(realmName);
		model.setProviderType(providerType);
		model.setAuthenticationProvider(authentication);
		model.setAuthorizationProvider(authorization);
		return model;
	}

	/**
	 * 值为 null 的属性不设置（Properties 不接受 null）
	 */
	private static RealmModel withProperties(RealmModel model, Map<String, String> properties) {
		// A null map adds nothing, and entries with a null key or value are skipped, so {url: x,
		// user: null} sets only url.
		if (properties != null) {
			for (Map.Entry<String, String> p : properties.entrySet()) {
				if (p.getKey() != null && p.getValue() != null) {
					model.setProviderProperty(p.getKey(), p.getValue());
				}
			}
		}
		return model;
	}
}
