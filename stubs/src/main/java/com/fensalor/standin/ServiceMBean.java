/*
 * Stand-in for the application server: the generic service MBean. Its attributes are typed by
 * their initial values; read-only names refuse writes; start, stop and restart move StateString
 * between Running and Stopped; further operations are dispatched by name, whatever signature the
 * caller sends; notifications are optional; the MBeanInfo class name is configurable.
 */
package com.fensalor.standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ReflectionException;

public class ServiceMBean extends NotificationBroadcasterSupport implements DynamicMBean {

	/**
	 * An operation of the MBean; a checked exception reaches the caller wrapped in MBeanException.
	 */
	public interface Operation {
		Object invoke(Object[] params) throws Exception;
	}

	public static final String RUNNING = "Running";

	public static final String STOPPED = "Stopped";

	private final String className;

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	private final Map<String, Class<?>> types = new LinkedHashMap<String, Class<?>>();

	private final Set<String> readOnly = new HashSet<String>();

	private final Map<String, Operation> operations = new LinkedHashMap<String, Operation>();

	private final AtomicLong sequence = new AtomicLong();

	public ServiceMBean(String className) {
		this.className = className;
		op("start", p -> {
			set("StateString", RUNNING);
			return null;
		});
		op("stop", p -> {
			set("StateString", STOPPED);
			return null;
		});
		op("restart", p -> {
			set("StateString", RUNNING);
			return null;
		});
	}

	/**
	 * Adds a writable attribute typed by its initial value.
	 */
	public ServiceMBean attr(String name, Object initial) {
		return attr(name, initial.getClass(), initial);
	}

	public synchronized ServiceMBean attr(String name, Class<?> type, Object initial) {
		types.put(name, type);
		values.put(name, initial);
		return this;
	}

	/**
	 * Adds a read-only attribute typed by its initial value; the stand-in changes it with set.
	 */
	public ServiceMBean readOnly(String name, Object initial) {
		attr(name, initial);
		readOnly.add(name);
		return this;
	}

	public synchronized ServiceMBean op(String name, Operation operation) {
		operations.put(name, operation);
		return this;
	}

	public synchronized Object get(String name) {
		return values.get(name);
	}

	public synchronized void set(String name, Object value) {
		values.put(name, value);
	}

	public boolean isRunning() {
		return !STOPPED.equals(get("StateString"));
	}

	/**
	 * Sends a notification whose source is the given object.
	 */
	public void emit(String type, Object source, String message) {
		sendNotification(new Notification(type, source, sequence.incrementAndGet(), System.currentTimeMillis(),
				message));
	}

	public synchronized Object getAttribute(String name) throws AttributeNotFoundException {
		if (!types.containsKey(name)) {
			throw new AttributeNotFoundException(name);
		}
		return values.get(name);
	}

	public synchronized void setAttribute(Attribute attribute)
			throws AttributeNotFoundException, InvalidAttributeValueException {
		String name = attribute.getName();
		Object value = attribute.getValue();
		if (!types.containsKey(name) || readOnly.contains(name)) {
			throw new AttributeNotFoundException(name);
		}
		if (value != null && !box(types.get(name)).isInstance(value)) {
			throw new InvalidAttributeValueException(name + " takes " + types.get(name).getName());
		}
		values.put(name, value);
	}

	public synchronized AttributeList getAttributes(String[] names) {
		AttributeList list = new AttributeList();
		for (String name : names) {
			if (types.containsKey(name)) {
				list.add(new Attribute(name, values.get(name)));
			}
		}
		return list;
	}

	public synchronized AttributeList setAttributes(AttributeList attributes) {
		AttributeList done = new AttributeList();
		for (Attribute attribute : attributes.asList()) {
			try {
				setAttribute(attribute);
				done.add(attribute);
			} catch (Exception e) {
				// JMX semantics: an attribute that cannot be set is left out of the result
			}
		}
		return done;
	}

	/**
	 * This stub ignores the signature argument and looks operations up by name alone, so a second
	 * op under the same name replaces the first; the DynamicMBean contract passes the signature so
	 * that overloaded operations can be told apart.
	 */
	public Object invoke(String name, Object[] params, String[] signature) throws MBeanException, ReflectionException {
		Operation operation;
		synchronized (this) {
			operation = operations.get(name);
		}
		if (operation == null) {
			throw new ReflectionException(new NoSuchMethodException(name));
		}
		try {
			return operation.invoke(params == null ? new Object[0] : params);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new MBeanException(e, e.getMessage());
		}
	}

	public synchronized MBeanInfo getMBeanInfo() {
		List<MBeanAttributeInfo> attributes = new ArrayList<MBeanAttributeInfo>();
		for (Map.Entry<String, Class<?>> e : types.entrySet()) {
			attributes.add(new MBeanAttributeInfo(e.getKey(), e.getValue().getName(), e.getKey(), true,
					!readOnly.contains(e.getKey()), false));
		}
		List<MBeanOperationInfo> ops = new ArrayList<MBeanOperationInfo>();
		for (String name : operations.keySet()) {
			// Every operation is described with no parameters, an Object result and UNKNOWN
			// impact, whatever it really takes. A JMX MBeanOperationInfo is meant to list the
			// parameter types a client must send.
			ops.add(new MBeanOperationInfo(name, name, new MBeanParameterInfo[0], Object.class.getName(),
					MBeanOperationInfo.UNKNOWN));
		}
		return new MBeanInfo(className, className, attributes.toArray(new MBeanAttributeInfo[0]), null,
				ops.toArray(new MBeanOperationInfo[0]), new MBeanNotificationInfo[0]);
	}

	private static Class<?> box(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) {
			return Integer.class;
		}
		if (type == long.class) {
			return Long.class;
		}
		if (type == boolean.class) {
			return Boolean.class;
		}
		return type == double.class ? Double.class : Object.class;
	}
}
