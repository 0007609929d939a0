/*
 * Re-declares every ApplicationServer accessor and the TYPE constant with identical signatures and
 * value, adding no new members.
 */
package com.fensalor.aasadmin.core.server;

/**
 * <pre>
 *  商用特殊处理的应用服务器接口类
 * </pre>
 *
 */
public interface CommercialApplicationServer extends ApplicationServer {

	String TYPE = "APPLICATION_SERVER";
	
	@Override
	String getUsername();

	@Override
	void setUsername(String username);

	@Override
	String getPassword();
	
	@Override
	void setPassword(String password);
}
