/*
 * Extends Server with username and password accessors and declares the TYPE constant as the string
 * APPLICATION_SERVER.
 */
package com.fensalor.aasadmin.core.server;

import com.fensalor.aasadmin.tools.common.Server;

/**
 * 应用服务器(Application Server)接口类，定义了用户名/密码属性
 */
public interface ApplicationServer extends Server {
	
	String TYPE = "APPLICATION_SERVER";
	
	String getUsername();
	
	void setUsername(String username);
	
	String getPassword();
	
	void setPassword(String password);

}
