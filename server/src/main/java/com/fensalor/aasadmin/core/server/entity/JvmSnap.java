package com.fensalor.aasadmin.core.server.entity;

/**
 * JVM快照记录 (table ms_jvm_snap). type: 0 线程+堆, 1 线程, 2 堆, 3 配置, 4 日志, 5 监控数据;
 * path holds the file names under store/jvm_snap. A deleted snapshot is only flagged.
 */
public class JvmSnap extends AbstractEntity {

	private String name;

	private Integer type;

	private String path;

	private boolean delete;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}
