/*
 * Stand-in for the application server: a generic service MBean some of whose read-only
 * attributes are computed at each read (live counts, states of Tomcat containers).
 */
package com.fensalor.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;

public class LiveMBean extends ServiceMBean {

	private final Map<String, Supplier<?>> live = new ConcurrentHashMap<String, Supplier<?>>();

	public LiveMBean(String className) {
		super(className);
	}

	/**
	 * Adds a read-only attribute whose value is computed at each read.
	 */
	public LiveMBean live(String name, Class<?> type, Supplier<?> value) {
		attr(name, type, null);
		live.put(name, value);
		return this;
	}

	@Override
	public LiveMBean readOnly(String name, Object initial) {
		super.readOnly(name, initial);
		return this;
	}

	@Override
	public Object getAttribute(String name) throws AttributeNotFoundException {
		Supplier<?> value = live.get(name);
		return value == null ? super.getAttribute(name) : value.get();
	}

	@Override
	public AttributeList getAttributes(String[] names) {
		AttributeList list = new AttributeList();
		for (Attribute attribute : super.getAttributes(names).asList()) {
			Supplier<?> value = live.get(attribute.getName());
			list.add(value == null ? attribute : new Attribute(attribute.getName(), value.get()));
		}
		return list;
	}

	@Override
	public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException {
		if (live.containsKey(attribute.getName())) {
			throw new AttributeNotFoundException(attribute.getName() + " is read-only");
		}
		super.setAttribute(attribute);
	}
}
