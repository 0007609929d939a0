/*
 * Declares create, update, list, remove and attribute lookup for lifecycle listeners keyed by
 * name, with their settings carried as Properties.
 */
package com.fensalor.aasadmin.core.server.config;

import java.util.List;
import java.util.Properties;

public interface LifecycleListenerService {


	public boolean createListener(String name,Properties properties);

	public boolean updateListener(String name,Properties properties);

    public List<String> listAllListeners();

	public boolean removeListener(String name);
	
	public Properties getListenerAttributes(String name);

}
