package com.fensalor.aasadmin.core.server.aasengine.config.model;

import com.fensalor.aasadmin.core.server.config.model.ServerParam;

/**
 * 服务器参数: one VM option of the server, with its description and category (http, jsp, log, security, other)
 */
public class AASServerParam extends ServerParam {

	private String description;

	private String type;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
