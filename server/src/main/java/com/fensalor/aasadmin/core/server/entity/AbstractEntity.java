package com.fensalor.aasadmin.core.server.entity;

import java.util.Date;

/**
 * 实体基类：主键与最后修改时间 (columns id, c_last_modify). lastModify starts at the creation time.
 */
public abstract class AbstractEntity {

	private Integer id;

	private Date lastModify = new Date();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getLastModify() {
		return lastModify;
	}

	public void setLastModify(Date lastModify) {
		this.lastModify = lastModify;
	}
}
