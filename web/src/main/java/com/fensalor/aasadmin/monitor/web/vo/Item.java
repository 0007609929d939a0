/*
 * Tree node with display text, an expanded flag, a classes string and a list of children of any
 * type T; the four-argument constructor chains to the three-argument one and then adds children.
 */
package com.fensalor.aasadmin.monitor.web.vo;

import java.util.List;

/**
 * 树节点 {text, expanded, classes, children}，T 为子节点类型。
 */
public class Item<T> {

	private String text;

	/**
	 * False unless set, so a node made from text alone starts collapsed.
	 */
	private boolean expanded;

	private String classes;

	/**
	 * Null unless passed to the four-argument constructor or setChildren.
	 */
	private List<T> children;

	public Item() {
	}

	public Item(String text) {
		this.text = text;
	}

	public Item(String text, boolean expanded, String classes) {
		this.text = text;
		this.expanded = expanded;
		this.classes = classes;
	}

	public Item(String text, boolean expanded, List<T> children, String classes) {
		this(text, expanded, classes);
		this.children = children;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public List<T> getChildren() {
		return children;
	}

	public void setChildren(List<T> children) {
		this.children = children;
	}
}
