/*
 * Stand-in for the application server: a group principal in a data source's access list
 * (java.security.acl.Group is gone from Java 17).
 */
package com.fensalor.security;

import java.io.Serializable;
import java.security.Principal;

public class Group implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public Group(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "group:" + name;
	}
}
