/*
 * Mutable bean that pairs an int server status, 0 until set, with a list of log file names; the
 * list is stored and returned as given, without a copy.
 */
package com.fensalor.aasadmin.core.server.domain.model;

import java.util.List;

/**
 * 域信息：服务器状态与日志文件名
 */
public class DomainModel {

	private int status;

	private List<String> logfiles;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<String> getLogfiles() {
		return logfiles;
	}

	public void setLogfiles(List<String> logfiles) {
		this.logfiles = logfiles;
	}
}
