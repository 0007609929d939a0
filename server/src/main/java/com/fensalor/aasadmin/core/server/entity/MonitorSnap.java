package com.fensalor.aasadmin.core.server.entity;

import java.util.Date;

/**
 * 监控快照 (table ms_monitor_snap), one sample of one kind (jvm, http, datasource ...) as JSON content
 */
public class MonitorSnap extends AbstractEntity {

	private String type;

	private Date date;

	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
