/*
 * Serializable JVM option: name, text value, origin and a writeable flag.
 */
package com.fensalor.aasadmin.core.jvm.model;

import java.io.Serializable;

/**
 * 虚拟机参数
 */
public class VMOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * A String for every option, so numeric and boolean values must be parsed by the caller.
	 */
	private String value;

	/**
	 * Free text; nothing here restricts its values.
	 */
	private String origin;

	private boolean writeable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public boolean isWriteable() {
		return writeable;
	}

	public void setWriteable(boolean writeable) {
		this.writeable = writeable;
	}
}
