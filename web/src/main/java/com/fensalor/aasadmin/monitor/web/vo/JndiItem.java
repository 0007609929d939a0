/*
 * Value object extending Item that adds four string fields: a JNDI name, a class name, a hash code
 * and an object text. Both non-default constructors pass their text, expanded flag, classes string
 * and optional child list straight to Item's constructors. The four added fields are set only
 * through setters.
 */
package com.fensalor.aasadmin.monitor.web.vo;

import java.util.List;

public class JndiItem extends Item<JndiItem> {

	// The JNDI name of java object.
	private String jndiName;

	// The name of java class.
	private String objectClassName;

	// The hash code of java object.
	private String hashCode;
	
	private String objectString;
	
	public JndiItem() {}

	public JndiItem(String text, boolean expanded, String classes) {
	    super(text, expanded, classes);
	}

	public JndiItem(String text, boolean expanded, List<JndiItem> children, String classes) {
	    super(text, expanded, children, classes);
	}

	public String getJndiName() {
	    return jndiName;
	}

	public void setJndiName(String jndiName) {
	    this.jndiName = jndiName;
	}

	public String getObjectClassName() {
	    return objectClassName;
	}

	public void setObjectClassName(String objectClassName) {
	    this.objectClassName = objectClassName;
	}

	public String getHashCode() {
	    return hashCode;
	}

	public void setHashCode(String hashCode) {
	    this.hashCode = hashCode;
	}

	public String getObjectString() {
		return objectString;
	}

	public void setObjectString(String objectString) {
		this.objectString = objectString;
	}

}
