/*
 * Plain holder for one logger as edited on the settings page: its name, its level text, and, for
 * each of five handler kinds, a selected flag beside that handler's settings model. Flags and
 * models are set separately, so a flag can be true while its model is still null.
 */
package com.fensalor.aasadmin.monitor.web.log;

import com.fensalor.aasadmin.core.server.log.model.ConsoleHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.DateFileHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.FileHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.SocketHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.WebConsoleHandlerModel;

/**
 * 日志视图：日志名称、级别以及各处理器的选中状态和配置。
 */
public class LogViewBean {

	/**
	 * For an ADD, validateLogViewBean requires this to be non-blank and not yet an existing
	 * logger.
	 */
	private String logName;

	/**
	 * May be blank; otherwise it must be a value that Level.parse accepts.
	 */
	private String level;

	private boolean selectConsole;

	private boolean selectWebCons;

	private boolean selectDateFile;

	private boolean selectFile;

	/**
	 * The socket handler appears here but not among the global quick switches in
	 * GlobalHandlerBean.
	 */
	private boolean selectSocket;

	/**
	 * Each handler model stays null until its setter is called.
	 */
	private ConsoleHandlerModel consoleHandler;

	private WebConsoleHandlerModel webConsoleHandler;

	private DateFileHandlerModel dateFileHandler;

	private FileHandlerModel fileHandler;

	private SocketHandlerModel socketHandler;

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public boolean isSelectConsole() {
		return selectConsole;
	}

	public void setSelectConsole(boolean selectConsole) {
		this.selectConsole = selectConsole;
	}

	public boolean isSelectWebCons() {
		return selectWebCons;
	}

	public void setSelectWebCons(boolean selectWebCons) {
		this.selectWebCons = selectWebCons;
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

	public ConsoleHandlerModel getConsoleHandler() {
		return consoleHandler;
	}

	public void setConsoleHandler(ConsoleHandlerModel consoleHandler) {
		this.consoleHandler = consoleHandler;
	}

	public WebConsoleHandlerModel getWebConsoleHandler() {
		return webConsoleHandler;
	}

	public void setWebConsoleHandler(WebConsoleHandlerModel webConsoleHandler) {
		this.webConsoleHandler = webConsoleHandler;
	}

	public DateFileHandlerModel getDateFileHandler() {
		return dateFileHandler;
	}

	public void setDateFileHandler(DateFileHandlerModel dateFileHandler) {
		this.dateFileHandler = dateFileHandler;
	}

	public FileHandlerModel getFileHandler() {
		return fileHandler;
	}

	public void setFileHandler(FileHandlerModel fileHandler) {
		this.fileHandler = fileHandler;
	}

	public SocketHandlerModel getSocketHandler() {
		return socketHandler;
	}

	public void setSocketHandler(SocketHandlerModel socketHandler) {
		this.socketHandler = socketHandler;
	}
}
