/*
 * Stand-in for the application server: the user store (users, groups, hashed passwords) kept in
 * the domain's config/users.properties, the admin service's "security" handle target over it, and
 * the Tomcat realm that checks console logins against it (a user's groups are his roles).
 * User admin in group admin is made on the first start, with the password aas.admin.password.
 */
package com.fensalor.standin;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.logging.Logger;

import javax.security.auth.login.FailedLoginException;

import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.RealmBase;
import org.apache.catalina.realm.SecretKeyCredentialHandler;

public final class Users {

	private static final Logger LOG = Logger.getLogger(Users.class.getName());

	private static final String USER = "user.";

	private static final String GROUP = "group.";

	/**
	 * user.&lt;name&gt;=password hash (salt$iterations$hash), group.&lt;name&gt;=member,member
	 */
	private static final Properties STORE = new Properties();

	private static final SecretKeyCredentialHandler HASH = hash();

	private Users() {
	}

	private static SecretKeyCredentialHandler hash() {
		try {
			SecretKeyCredentialHandler hash = new SecretKeyCredentialHandler();
			hash.setAlgorithm("PBKDF2WithHmacSHA256");
			return hash;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static synchronized void register() throws IOException {
		File file = file();
		STORE.clear();
		if (file.isFile()) {
			STORE.putAll(DomainFiles.load(file));
		} else {
			String password = System.getProperty("aas.admin.password");
			if (password == null || password.isEmpty()) {
				password = UUID.randomUUID().toString().substring(0, 12);
				LOG.warning("aas.admin.password is not set; first password of user admin: " + password);
			}
			STORE.setProperty(USER + "admin", HASH.mutate(password));
			STORE.setProperty(GROUP + "admin", "admin");
			save();
		}
		AdminService.handler("security", (path, op, args, locale) -> handle(op, args));
	}

	private static File file() {
		return new File(StandIn.home(), "config/users.properties");
	}

	private static void save() throws IOException {
		DomainFiles.save(file(), STORE);
	}

	/**
	 * The security ops; a refused op throws a checked exception, which the caller gets inside an
	 * MBeanException.
	 */
	private static synchronized Object handle(String op, String[] a) throws Exception {
		switch (op) {
		case "listUsers":
			return a.length == 0 ? names(USER) : members(a[0]).toArray(new String[0]);
		case "listGroups":
			return names(GROUP);
		case "addUser":
			if (STORE.containsKey(USER + a[0])) {
				throw new Exception("用户 " + a[0] + " 已存在");
			}
			if (a[0].trim().isEmpty() || a[0].contains(",")) {
				throw new Exception("用户名 [" + a[0] + "] 不合法");
			}
			STORE.setProperty(USER + a[0], HASH.mutate(a[1]));
			break;
		case "changePassword":
			if (!HASH.matches(a[1], password(a[0]))) {
				throw new Exception("用户 " + a[0] + " 的密码未修改",
						new FailedLoginException("Credential did not match for user " + a[0]));
			}
			STORE.setProperty(USER + a[0], HASH.mutate(a[2]));
			break;
		case "deleteUser":
			password(a[0]);
			STORE.remove(USER + a[0]);
			for (String group : names(GROUP)) {
				member(a[0], group, false);
			}
			break;
		case "addGroup":
			if (STORE.containsKey(GROUP + a[0])) {
				throw new Exception("组 " + a[0] + " 已存在");
			}
			STORE.setProperty(GROUP + a[0], "");
			break;
		case "deleteGroup":
			members(a[0]);
			STORE.remove(GROUP + a[0]);
			break;
		case "addUserToGroup":
			password(a[0]);
			member(a[0], a[1], true);
			break;
		case "removeUserFromGroup":
			member(a[0], a[1], false);
			break;
		default:
			throw new Exception("unknown security operation " + op);
		}
		save();
		return null;
	}

	private static String password(String user) throws Exception {
		String hash = STORE.getProperty(USER + user);
		if (hash == null) {
			throw new Exception("用户 " + user + " 不存在");
		}
		return hash;
	}

	private static String[] names(String prefix) {
		Set<String> names = new TreeSet<String>();
		for (String key : STORE.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				names.add(key.substring(prefix.length()));
			}
		}
		return names.toArray(new String[0]);
	}

	private static Set<String> members(String group) throws Exception {
		String members = STORE.getProperty(GROUP + group);
		if (members == null) {
			throw new Exception("组 " + group + " 不存在");
		}
		Set<String> set = new TreeSet<String>(Arrays.asList(members.split(",")));
		set.remove("");
		return set;
	}

	private static void member(String user, String group, boolean add) throws Exception {
		Set<String> members = members(group);
		if (add) {
			members.add(user);
		} else {
			members.remove(user);
		}
		STORE.setProperty(GROUP + group, String.join(",", members));
	}

	/**
	 * The realm of the console's FORM login: the users of the store, their groups as roles.
	 */
	public static class Realm extends RealmBase {

		public Realm() {
			setCredentialHandler(HASH);
		}

		@Override
		protected String getPassword(String user) {
			synchronized (Users.class) {
				return STORE.getProperty(USER + user);
			}
		}

		@Override
		protected Principal getPrincipal(String user) {
			List<String> roles = new ArrayList<String>();
			synchronized (Users.class) {
				for (String group : names(GROUP)) {
					if (Arrays.asList(STORE.getProperty(GROUP + group).split(",")).contains(user)) {
						roles.add(group);
					}
				}
			}
			return new GenericPrincipal(user, null, roles);
		}
	}
}
