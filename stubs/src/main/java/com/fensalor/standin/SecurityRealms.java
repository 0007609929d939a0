/*
 * Stand-in for the application server: the security realms, one properties file per realm in
 * config/realms/ (the keys editRealm is given), the default realm's name in
 * config/security.properties. A new domain starts with the realm "default" on the file store.
 */
package com.fensalor.standin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

final class SecurityRealms {

	/** 安全域信息的前四行 */
	private static final String[] HEAD = { "realm-name", "provider-type", "authentication-provider",
			"authorization-provider" };

	private SecurityRealms() {
	}

	private static File dir() {
		return DomainFiles.dir("config/realms");
	}

	private static File file(String realm) {
		return realm == null ? null : DomainFiles.child(dir(), realm + ".properties");
	}

	private static File security() {
		return DomainFiles.dir("config/security.properties");
	}

	private static String defaultRealm() throws Exception {
		return DomainFiles.load(security()).getProperty("default-realm", "");
	}

	static void register() throws Exception {
		if (!dir().exists()) {
			Properties realm = new Properties();
			String[] values = { "default", "FileStore", "com.fensalor.security.FileAuthenticationProviderImpl",
					"com.fensalor.security.FileAuthorizationProviderImpl" };
			for (int i = 0; i < HEAD.length; i++) {
				realm.setProperty(HEAD[i], values[i]);
			}
			edit(realm);
			setDefault("default");
		}
		ServiceMBean admin = AdminService.mbean();
		admin.readOnly("RealmsName", new String[0]);
		admin.readOnly("DefaultRealmName", "");
		admin.op("getRealmInfo", p -> info((String) p[0]));
		admin.op("editRealm", p -> edit((Properties) p[0]));
		admin.op("delRealm", p -> {
			File f = file((String) p[0]);
			boolean done = f != null && f.isFile() && !p[0].equals(defaultRealm()) && f.delete();
			refresh();
			return done;
		});
		admin.op("setDefaultRealm", p -> setDefault((String) p[0]));
		refresh();
	}

	/**
	 * Sets the admin attributes RealmsName and DefaultRealmName from the files.
	 */
	static void refresh() throws Exception {
		ServiceMBean admin = AdminService.mbean();
		admin.set("RealmsName", DomainFiles.names(dir(), ".properties"));
		admin.set("DefaultRealmName", defaultRealm());
	}

	/**
	 * Rows [key, value]: name, provider type, authentication and authorization providers, then
	 * the other provider properties by key.
	 */
	private static String[][] info(String realm) throws Exception {
		File f = file(realm);
		if (f == null || !f.isFile()) {
			return null;
		}
		Properties p = DomainFiles.load(f);
		List<String[]> rows = new ArrayList<String[]>();
		for (String key : HEAD) {
			rows.add(new String[] { key, p.getProperty(key, "") });
		}
		TreeSet<String> keys = new TreeSet<String>(p.stringPropertyNames());
		keys.removeAll(List.of(HEAD));
		for (String key : keys) {
			rows.add(new String[] { key, p.getProperty(key) });
		}
		return rows.toArray(new String[0][]);
	}

	/** Creates or replaces the realm named by realm-name. */
	private static boolean edit(Properties realm) throws Exception {
		File f = realm == null ? null : file(realm.getProperty("realm-name"));
		if (f == null) {
			return false;
		}
		DomainFiles.save(f, realm);
		refresh();
		return true;
	}

	private static boolean setDefault(String realm) throws Exception {
		File f = file(realm);
		if (f == null || !f.isFile()) {
			return false;
		}
		Properties security = DomainFiles.load(security());
		security.setProperty("default-realm", realm.trim());
		DomainFiles.save(security(), security);
		refresh();
		return true;
	}
}
