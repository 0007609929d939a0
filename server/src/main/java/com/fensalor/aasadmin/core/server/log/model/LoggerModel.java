/*
 * Mutable bean for one logger: its name, its level as a string, and whether it passes records on
 * to parent handlers.
 */
package com.fensalor.aasadmin.core.server.log.model;

/**
 * 日志记录器, the empty name stands for the root logger
 */
public class LoggerModel {

	private String name;

	private String level;

	/**
	 * Starts false, whereas a java.util.logging.Logger starts with useParentHandlers true.
	 */
	private boolean useParentHandlers;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public boolean isUseParentHandlers() {
		return useParentHandlers;
	}

	public void setUseParentHandlers(boolean useParentHandlers) {
		this.useParentHandlers = useParentHandlers;
	}
}
