/*
 * Serializable model of one JNDI resource definition that converts to and from a string-keyed map
 * using the keys resourceType, jndiName, singleton, bridgeProperties, constructProperties,
 * description and factoryClass. Bridge properties and constructor arguments are held twice: as
 * live collections (bridgesMap, constructsList) and as HTML display strings (bridges, constructs)
 * joined with <br/>. Only setBridges, setConstructs and fromMapProperties rebuild the display
 * strings; addBridgeProperties and addConstructProperties change only the collections.
 */
package com.fensalor.aasadmin.core.server.jndi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.ObjectUtils;

public class JNDIResourceConfigModel implements Serializable {
	
	private static final long serialVersionUID = -5722499079263092147L;

	private String resourceType;
	
	private String jndiName;
	
	private String factoryClass;
	
	/**
	 * Defaults to true, and fromMapProperties clears it only for a literal "false".
	 */
	private boolean singleton = true;
	
	private String description;
	
	private String bridges;
	
	private String constructs;
	
	private Properties bridgesMap = new Properties();
	
	/**
	 * Each entry is a two-element array in {name, value} order.
	 */
	private List<String[]> constructsList = new ArrayList<String[]>();

	/**
	 * @return the resourceType
	 */
	public String getResourceType() {
		return resourceType;
	}

	/**
	 * @param resourceType the resourceType to set
	 */
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	/**
	 * @return the jndiName
	 */
	public String getJndiName() {
		return jndiName;
	}

	/**
	 * @param jndiName the jndiName to set
	 */
	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public void setSingleton(boolean value) {
		this.singleton = value;
	}
	
	public boolean isSingleton() {
		return this.singleton;
	}

	/**
	 * @return the factoryClass
	 */
	public String getFactoryClass() {
		return factoryClass;
	}

	/**
	 * @param factoryClass the factoryClass to set
	 */
	public void setFactoryClass(String factoryClass) {
		this.factoryClass = factoryClass;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public void fromMapProperties(Map<String, Object> propertiesMap){
		if (null != propertiesMap) {
			// ObjectUtils.toString turns a missing or null entry into an empty string, so these
			// fields end up "" rather than null.
			setResourceType(ObjectUtils.toString(propertiesMap.get("resourceType")));
			setJndiName(ObjectUtils.toString(propertiesMap.get("jndiName")));
			
			// The first test catches the String "false" and the second catches Boolean.FALSE
			// through String.valueOf. Examples: Boolean.FALSE gives "false", so singleton is
			// false; a missing key gives "null", so singleton is true; "FALSE" fails the
			// case-sensitive match, so singleton is true.
			if (!"false".equals(propertiesMap.get("singleton")) && !"false".equals(String.valueOf(propertiesMap.get("singleton")))) {
				setSingleton(true);
			} else {
				setSingleton(false);
			}
			
			Properties bridge = (Properties)propertiesMap.get("bridgeProperties");
			List<String[]> construct = (List<String[]>)propertiesMap.get("constructProperties");
			
			// The same Properties and List objects feed both the display strings and the live
			// fields, so the model keeps the caller's own instances, or null if a key is absent.
			setBridges(bridge);
			setConstructs(construct);
			setBridgesMap(bridge);
			setConstructsList(construct);
			setDescription(ObjectUtils.toString(propertiesMap.get("description")));
			setFactoryClass(ObjectUtils.toString(propertiesMap.get("factoryClass")));
		}
	}
	
	public void setBridges(Properties value) {
		if (null != value) {
			StringBuilder sb = new StringBuilder();
			
			for (Object key : value.keySet()) {
				// For {url=a, user=b} this builds "url=a<br/>user=b<br/>", in Properties iteration
				// order.
				sb.append(key).append("=").append(value.get(key)).append("<br/>");
			}
			bridges = sb.toString();
		} else {
			bridges = "";
		}
	}
	
	public void setConstructs(List<String[]> value) {
		if (null != value) {
			StringBuilder sb = new StringBuilder();
			
			for (String[] strs : value) {
				// Reads index 0 as the name and index 1 as the value, shown as value(name). For
				// example, {"type","x"} renders as "x(type)<br/>", and any array shorter than two
				// elements fails here.
				sb.append(strs[1]).append("(").append(strs[0]).append(")<br/>");
			}
			
			constructs = sb.toString();
		} else {
			constructs = "";
		}
	}

	public String getBridges() {
		return bridges;
	}

	public String getConstructs() {
		return constructs;
	}

	public Properties getBridgesMap() {
		return bridgesMap;
	}

	public void setBridgesMap(Properties bridgesMap) {
		this.bridgesMap = bridgesMap;
	}

	public List<String[]> getConstructsList() {
		return constructsList;
	}

	public void setConstructsList(List<String[]> constructsList) {
		this.constructsList = constructsList;
	}
	
	public Map<String, Object> toMapProperties() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resourceType", getResourceType());
		map.put("jndiName", getJndiName());
		// Stored as a Boolean, which fromMapProperties reads back correctly through its
		// String.valueOf check.
		map.put("singleton", isSingleton());
		map.put("bridgeProperties", getBridgesMap());
		map.put("constructProperties", getConstructsList());
		map.put("description", getDescription());
		map.put("factoryClass", getFactoryClass());
		return map;
	}
	
	public void addConstructProperties(String name, String value) {
		constructsList.add(new String[] { name, value });
	}
	
	public void addBridgeProperties(String name, String value) {
		bridgesMap.put(name, value);
	}
	
}
