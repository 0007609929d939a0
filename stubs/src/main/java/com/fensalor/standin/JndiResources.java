/*
 * Stand-in for the application server: fensalor:j2eeType=Service,name=JNDIResourceService, the
 * JNDI resources (maps keyed resourceType, jndiName, description, factoryClass, singleton,
 * bridgeProperties, constructProperties) saved in the domain's config/jndi-resources.ser.
 */
package com.fensalor.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps JNDI resources in a map sorted by jndiName, which register fills from the serialized file
 * before it creates the MBean that store later updates; each successful save or delete rewrites
 * the file and resets AllJndiResources, and reads hand out copies of the stored maps.
 */
public final class JndiResources {

	public static final String NAME = "fensalor:j2eeType=Service,name=JNDIResourceService";

	private static final Map<String, Map<String, Object>> RESOURCES = new TreeMap<String, Map<String, Object>>();

	private static ServiceMBean mbean;

	private JndiResources() {
	}

	@SuppressWarnings("unchecked")
	static synchronized void register() throws Exception {
		RESOURCES.clear();
		if (file().isFile()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
				RESOURCES.putAll((Map<String, Map<String, Object>>) in.readObject());
			}
		}
		mbean = new ServiceMBean("com.fensalor.naming.JNDIResourceService")
				.readOnly("AllJndiResources", new ArrayList<Map<String, Object>>())
				.readOnly("StateString", ServiceMBean.RUNNING);
		mbean.op("findJndiResource", p -> find((String) p[0]))
				.op("saveOrUpdateJndiResource", p -> save((Map<String, Object>) p[0]))
				.op("delJndiResource", p -> delete((String) p[0]));
		mbean.set("AllJndiResources", all());
		StandIn.register(NAME, mbean);
	}

	private static File file() {
		return new File(StandIn.home(), "config/jndi-resources.ser");
	}

	/**
	 * Copies of the saved resources.
	 */
	static synchronized List<Map<String, Object>> all() {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> resource : RESOURCES.values()) {
			all.add(new HashMap<String, Object>(resource));
		}
		return all;
	}

	private static synchronized Map<String, Object> find(String jndi) {
		Map<String, Object> resource = RESOURCES.get(jndi);
		return resource == null ? null : new HashMap<String, Object>(resource);
	}

	/**
	 * Saves a resource under its jndiName, replacing the one saved there; false without a name.
	 */
	private static synchronized Boolean save(Map<String, Object> resource) throws IOException {
		Object jndi = resource.get("jndiName");
		if (!(jndi instanceof String) || ((String) jndi).trim().isEmpty()) {
			return Boolean.FALSE;
		}
		RESOURCES.put((String) jndi, new HashMap<String, Object>(resource));
		store();
		return Boolean.TRUE;
	}

	private static synchronized Boolean delete(String jndi) throws IOException {
		if (RESOURCES.remove(jndi) == null) {
			return Boolean.FALSE;
		}
		store();
		return Boolean.TRUE;
	}

	private static void store() throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
			out.writeObject(new HashMap<String, Map<String, Object>>(RESOURCES));
		}
		mbean.set("AllJndiResources", all());
	}
}
