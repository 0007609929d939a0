package com.fensalor.aasadmin.core.jvm.jmx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <h1>MBean属性映射</h1>
 * <p>
 * Maps a model field to the MBean attribute named by value. A readOnly attribute is read but never
 * written back.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MBeanAttribute {

	/**
	 * MBean属性名
	 */
	String value();

	/**
	 * 是否只读
	 */
	boolean readOnly() default false;
}
