package com.fensalor.aasadmin.core.server.security.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 安全组, with the names of its users
 */
public class Group {

	private String group;

	private Collection<String> users = new ArrayList<String>();

	public Group() {
	}

	public Group(String group, Collection<String> users) {
		this.group = group;
		if (users != null) {
			this.users.addAll(users);
		}
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public Collection<String> getUsers() {
		return users;
	}

	/**
	 * 用户名以逗号分隔, as the request sends them; null or blank gives no user
	 */
	public void setUsers(String userNames) {
		this.users = new ArrayList<String>();
		if (userNames != null) {
			for (String name : userNames.split(",")) {
				if (name.trim().length() > 0) {
					this.users.add(name.trim());
				}
			}
		}
	}
}
