/*
 * Holds only a creation time, which is zero until setCreate is called.
 */
package com.fensalor.aasadmin.monitor.web.open.api.auth;

/**
 * 开放接口令牌，create 为创建时间（毫秒）。
 */
public class Token {

	private long create;

	public long getCreate() {
		return create;
	}

	public void setCreate(long create) {
		this.create = create;
	}
}
