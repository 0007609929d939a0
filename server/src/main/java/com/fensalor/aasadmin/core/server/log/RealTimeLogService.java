package com.fensalor.aasadmin.core.server.log;

public interface RealTimeLogService {

	public void start();
	
	public void stop();
	
	/**
	 * Listeners are keyed by username, and unregister and lookup use that key.
	 */
	public void registerListener(String username,RealTimeLogListener logListener);
	
	public void unregisterListener(String username);
	
	public RealTimeLogListener getLogListener(String username);
}
