package com.fensalor.aasadmin.core.server.security.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 安全用户, with the names of the groups it belongs to
 */
public class User {

	private String userName;

	private String password;

	private Collection<String> groups = new ArrayList<String>();

	public User() {
	}

	public User(String userName, Collection<String> groups) {
		this.userName = userName;
		if (groups != null) {
			this.groups.addAll(groups);
		}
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

	public Collection<String> getGroups() {
		return groups;
	}

	/**
	 * 组名以逗号分隔, as the request sends them; null or blank gives no group
	 */
	public void setGroups(String groupNames) {
		this.groups = new ArrayList<String>();
		if (groupNames != null) {
			for (String name : groupNames.split(",")) {
				if (name.trim().length() > 0) {
					this.groups.add(name.trim());
				}
			}
		}
	}
}
