/*
 * Tree node describing one JNDI entry: its name, the bound object's class name, its hash code held
 * as text, its string form, and an optional list of child entries.
 */
package com.fensalor.aasadmin.core.server.jndi;

import java.util.ArrayList;
import java.util.List;

public class JndiContent {
	
	private String jndiName;
	
	private String objectClassName;
	
	private String hashCode;
	
	private String objectString;
	
	private List<JndiContent> descendants;

	public String getJndiName() {
		return jndiName;
	}
	
	/**
	 * The child list starts null and is created on the first call, so a node that never got a
	 * child returns null from getDescendants rather than an empty list, unless setDescendants
	 * supplied one.
	 */
	public void addDescendant(JndiContent child){
		if (this.descendants == null) {
			this.descendants = new ArrayList<JndiContent>();
		}
		this.descendants.add(child);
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

	public String getObjectString(){
		return objectString;
	}

	public void setObjectString(String objectString) {
		this.objectString = objectString;
	}

	public List<JndiContent> getDescendants() {
		return descendants;
	}

	public void setDescendants(List<JndiContent> descendants) {
		this.descendants = descendants;
	}
}
