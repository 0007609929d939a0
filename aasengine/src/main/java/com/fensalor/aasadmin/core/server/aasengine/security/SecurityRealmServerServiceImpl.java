/*
 * Realm administration that forwards each call over JMX to one admin service MBean, using the
 * connection from the inherited jmxFactory. Reads come back as MBean attributes or invoke results,
 * and getRealmInfo turns a two-column string table into a RealmModel. createRealm flattens a
 * RealmModel into Properties before sending it. The other mutating calls return the MBean's
 * Boolean reply, with a null reply read as false.
 */
package com.fensalor.aasadmin.core.server.aasengine.security;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.security.RealmAlreadyExistsException;
import com.fensalor.aasadmin.core.server.security.RealmModel;
import com.fensalor.aasadmin.core.server.security.SecurityRealmServerService;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * @see SecurityRealmServerService
 * 
 */
public class SecurityRealmServerServiceImpl extends AbstractJMXBasedService implements SecurityRealmServerService {

	/**
	 * Object name of the admin service MBean that every method in this class targets.
	 */
	private static final String ADMIN_SERVICE_OBJECT_NAME = "fensalor:name=admin,j2eeType=Service";

	public String[] getRealmsName() {
		return (String[]) MBeanInvokeUtils.getMBeanAttribute(jmxFactory.getConnection(),
		        ADMIN_SERVICE_OBJECT_NAME, "RealmsName");
	}

	public RealmModel getRealmInfo(String realmName) {
		checkRealName(realmName);
		String[] params = { realmName };
		String[][] info = (String[][]) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
		        ADMIN_SERVICE_OBJECT_NAME, "getRealmInfo", params);
		// A null table returns null, not an empty model.
		if (info == null)
			return null;
		RealmModel realm = new RealmModel();
		// Each row of the table is a name/value pair, and only column 1 is read here: row 0 holds
		// the realm name and row 1 holds the provider type.
		realm.setRealmName(info[0][1]);
		realm.setProviderType(info[1][1]);
		String providerType = realm.getProviderType();
		// For RDBMS or ldap providers, matched case-insensitively, every row from index 2 on
		// becomes a provider property keyed by column 0; for example, rows
		// [realm,r1],[type,ldap],[url,x] give url=x.
		if (providerType.equalsIgnoreCase("RDBMS") || providerType.equalsIgnoreCase("ldap")) {
			for (int i = 2; i < info.length; i++) {
				realm.setProviderProperty(info[i][0], info[i][1]);
			}
		}
		// For a Simple Provider the positions are fixed: row 2 is authentication and row 3 is
		// authorization, so the table needs at least four rows.
		if (providerType.equalsIgnoreCase("Simple Provider")) {
			realm.setAuthenticationProvider(info[2][1]);
			realm.setAuthorizationProvider(info[3][1]);
		}
		return realm;
	}

	/**
	 * Rejects null, empty or whitespace-only names before any remote call is made.
	 */
	protected void checkRealName(String realmName) {
		if (StringUtils.isBlank(realmName)) {
			throw new IllegalArgumentException("param invalid");
		}
	}

	public boolean createRealm(RealmModel realmModel) throws RealmAlreadyExistsException {
		if (realmModel == null || StringUtils.isBlank(realmModel.getRealmName())) {
			throw new IllegalArgumentException("param invalid");
		}
		// The four fixed keys are written into the Properties the model returns, and Properties
		// rejects null values, so type, both providers and name must all be set.
		Properties pro = realmModel.getProviderProperties();
		pro.setProperty("provider-type", realmModel.getProviderType());
		pro.setProperty("authentication-provider", realmModel.getAuthenticationProvider());
		pro.setProperty("authorization-provider", realmModel.getAuthorizationProvider());
		pro.setProperty("realm-name", realmModel.getRealmName());
		Object[] params = { pro };
		Boolean result = (Boolean) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
		        ADMIN_SERVICE_OBJECT_NAME, "editRealm", params);
		// A null reply from the MBean becomes false rather than being unboxed.
		return result == null ? false : result;
	}

	public boolean removeRealm(String realmName) {
		checkRealName(realmName);
		Boolean result = (Boolean) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
		        ADMIN_SERVICE_OBJECT_NAME, "delRealm", new Object[] { realmName });
		return result == null ? false : result;
	}

	public boolean setDefaultRealm(String realmName) {
		checkRealName(realmName);
		Boolean result = (Boolean) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
		        ADMIN_SERVICE_OBJECT_NAME, "setDefaultRealm", new Object[] { realmName });
		return result == null ? false : result;
	}

	public String getDefaultRealmName() {
		return (String) MBeanInvokeUtils.getMBeanAttribute(jmxFactory.getConnection(),
		        ADMIN_SERVICE_OBJECT_NAME, "DefaultRealmName");
	}

}
