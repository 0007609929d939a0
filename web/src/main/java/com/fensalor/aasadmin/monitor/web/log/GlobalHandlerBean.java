/*
 * Mutable holder for the five quick-switch flags of the global log handlers, filled by
 * LogConfigSupport either from comma-separated text or from the current handler list.
 */
package com.fensalor.aasadmin.monitor.web.log;

/**
 * 全局日志处理器的选中状态。
 */
public class GlobalHandlerBean {

	private boolean selectConsole;

	private boolean selectDateFile;

	private boolean selectFile;

	private boolean selectWebCons;

	/**
	 * Unlike the other four, this flag names no handler class: LogConfigSupport sets it from
	 * showIp, and no save method reads it.
	 */
	private boolean selectClientIP;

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

	public boolean isSelectWebCons() {
		return selectWebCons;
	}

	public void setSelectWebCons(boolean selectWebCons) {
		this.selectWebCons = selectWebCons;
	}

	public boolean isSelectClientIP() {
		return selectClientIP;
	}

	public void setSelectClientIP(boolean selectClientIP) {
		this.selectClientIP = selectClientIP;
	}
}
