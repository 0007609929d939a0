package com.fensalor.aasadmin.core.jvm.jmx;

import java.lang.reflect.Field;

/**
 * A model field with the MBean attribute name and read-only flag of its {@link MBeanAttribute}.
 */
public class MBeanAttributeField {

	private final String name;

	private final Field field;

	private final boolean readOnly;

	public MBeanAttributeField(String name, Field field, boolean readOnly) {
		this.name = name;
		this.field = field;
		this.readOnly = readOnly;
	}

	/**
	 * @return MBean属性名
	 */
	public String getName() {
		return name;
	}

	public Field getField() {
		return field;
	}

	public boolean isReadOnly() {
		return readOnly;
	}
}
