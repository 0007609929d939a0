package com.fensalor.aasadmin.core.server.lifecycle;

/**
 * Each call names the server to act on; false reports failure.
 */
public interface ServerLifecycleService {

	/**
	 * Start the server.
	 * 
	 * @param serverName
	 * @return true: success; false:fail;
	 */
	public boolean start(String serverName);

	/**
	 * Stop the server.
	 * 
	 * @param serverName
	 * @return true: success; false:fail;
	 */
	public boolean stop(String serverName);
	
	/**
	 * Restart the server.
	 * 
	 * @param serverName
	 * @return true: success; false:fail;
	 */
	public boolean restart(String serverName);
}
