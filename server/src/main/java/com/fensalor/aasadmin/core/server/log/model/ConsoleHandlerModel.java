/*
 * Handler model whose no-argument constructor fixes the console handler class name.
 */
package com.fensalor.aasadmin.core.server.log.model;

public class ConsoleHandlerModel extends LoggerHandlerModel {
	
	public ConsoleHandlerModel(){
		super("com.fensalor.logging.ConsoleHandler");
	}
}
