package com.fensalor.aasadmin.core.server.log;

public interface RealTimeLogService {

	public void start();
	
	public void stop();
	
	/**
	 * Listeners are keyed by listenerID, and unregister and lookup use that key.
	 */
	public void registerListener(String listenerID,RealTimeLogListener logListener);
	
	public void unregisterListener(String listenerID);
	
	public RealTimeLogListener getLogListener(String listenerID);
}
