/*
 * Plain holder for one row of a logger list: the name, the level, whether the logger uses its
 * parent's handlers, and four flags saying which handler kinds are configured.
 */
package com.fensalor.aasadmin.monitor.web.log;

/**
 * 日志列表的一行：LoggerModel 的属性加上各处理器是否配置。
 */
public class LoggerGridBean {

	private String name;

	private String level;

	/**
	 * addOrEditLog creates new loggers with this set to true.
	 */
	private boolean useParentHandlers;

	private boolean selectConsole;

	private boolean selectDateFile;

	private boolean selectFile;

	/**
	 * Unlike LogViewBean, this row has no web console flag, so a grid row cannot show that
	 * handler.
	 */
	private boolean selectSocket;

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

	public boolean isSelectConsole() {
		return selectConsole;
	}

	public void setSelectConsole(boolean selectConsole) {
		this.selectConsole = selectConsole;
	}

	public boolean isSelectDateFile() {
		return selectDateFile;
	}

	public void setSelectDateFile(boolean selectDateFile) {
		this.selectDateFile = selectDateFile;
	}

	public boolean isSelectFile() {
		return selectFile;
	}

	public void setSelectFile(boolean selectFile) {
		this.selectFile = selectFile;
	}

	public boolean isSelectSocket() {
		return selectSocket;
	}

	public void setSelectSocket(boolean selectSocket) {
		this.selectSocket = selectSocket;
	}
}
