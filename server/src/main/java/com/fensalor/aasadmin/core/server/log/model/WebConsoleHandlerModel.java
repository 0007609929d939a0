/*
 * Handler model whose no-argument constructor fixes the web console handler class name.
 */
package com.fensalor.aasadmin.core.server.log.model;

public class WebConsoleHandlerModel extends LoggerHandlerModel {
	
	public WebConsoleHandlerModel(){
		super("com.fensalor.tools.admin.WebConsoleHandler");
	}
}
