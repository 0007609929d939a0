package com.fensalor.aasadmin.core.jvm.jmx.util;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;
import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttributeField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the {@link MBeanAttribute} fields of a model class.
 */
public final class MBeanAttributeUtils {

	private static final Map<Class<?>, Map<String, MBeanAttributeField>> CACHE = new ConcurrentHashMap<Class<?>, Map<String, MBeanAttributeField>>();

	private MBeanAttributeUtils() {
	}

	/**
	 * Maps each MBean attribute name to its annotated field, in declaration order. With
	 * includeSuper the fields of the superclasses are scanned too; a subclass field wins over a
	 * superclass field of the same attribute name.
	 */
	public static Map<String, MBeanAttributeField> getMBeanAttributeFieldMap(Class<?> type,
			boolean includeSuper) {
		if (includeSuper && CACHE.containsKey(type)) {
			return CACHE.get(type);
		}
		Map<String, MBeanAttributeField> map = new LinkedHashMap<String, MBeanAttributeField>();
		for (Class<?> c = type; c != null && c != Object.class; c = includeSuper ? c.getSuperclass() : null) {
			for (Field field : c.getDeclaredFields()) {
				MBeanAttribute att = field.getAnnotation(MBeanAttribute.class);
				if (att == null || Modifier.isStatic(field.getModifiers()) || map.containsKey(att.value())) {
					continue;
				}
				map.put(att.value(), new MBeanAttributeField(att.value(), field, att.readOnly()));
			}
		}
		map = Collections.unmodifiableMap(map);
		if (includeSuper) {
			CACHE.put(type, map);
		}
		return map;
	}
}
