/*
 * Holds one class loader as a serializable node in a nested structure: its names, its identity
 * hash code and its parent's, its classpath entries and its child nodes. A node refers to its
 * parent only through parentIdentifyHashCode, while children holds the child node objects
 * themselves.
 */
package com.fensalor.aasadmin.core.jvm.model;

import java.io.Serializable;
import java.util.List;

public class ClassloaderItem implements Serializable{
	private String text; //ClassloaderName
	private String appName; //Application Name
	private String className; //Classloader Class Name
	private String instanceName; //Classloader Instance Name
	private String identifyHashCode;
	private String parentIdentifyHashCode;
	private List<String> classpathList;
	/**
	 * Null until setChildren is called; getChildren returns this same list, so changes made to it
	 * change the node.
	 */
	private List<ClassloaderItem> children;
	/**
	 * Kept as a string, not a boolean, and stays "false" until setPrefer replaces it.
	 */
	private String prefer="false";
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getInstanceName() {
		return instanceName;
	}
	public void setInstanceName(String instanceName) {
		// Also copies the name into text, so text follows the instance name unless setText is
		// called after this.
		this.setText(instanceName);
		this.instanceName = instanceName;
	}
	public String getIdentifyHashCode() {
		return identifyHashCode;
	}
	public void setIdentifyHashCode(String identifyHashCode) {
		this.identifyHashCode = identifyHashCode;
	}
	public List<String> getClasspathList() {
		return classpathList;
	}
	public void setClasspathList(List<String> classpathList) {
		this.classpathList = classpathList;
	}
	public List<ClassloaderItem> getChildren() {
		return children;
	}
	public void setChildren(List<ClassloaderItem> children) {
		this.children = children;
	}
	public String getParentIdentifyHashCode() {
		return parentIdentifyHashCode;
	}
	public void setParentIdentifyHashCode(String parentIdentifyHashCode) {
		this.parentIdentifyHashCode = parentIdentifyHashCode;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getPrefer() {
		return prefer;
	}
	public void setPrefer(String prefer) {
		this.prefer = prefer;
	}
}
