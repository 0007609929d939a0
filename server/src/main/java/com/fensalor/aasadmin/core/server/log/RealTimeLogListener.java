/*
 * Callback that receives log text pushed by a real-time log service.
 */
package com.fensalor.aasadmin.core.server.log;

public interface RealTimeLogListener {
	public void handlerLog(String logContent);

}
