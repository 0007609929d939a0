package com.fensalor.aasadmin.core.server.config.model;

/**
 * 系统配置备份, the file name also serves as the backup's id
 */
public class SystemBackupConfig {

	private String filename;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
