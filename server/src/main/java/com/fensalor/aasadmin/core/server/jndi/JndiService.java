/*
 * Contract that returns JndiContent entries found under a parent JNDI name, either one level or
 * all levels below it.
 */
package com.fensalor.aasadmin.core.server.jndi;

import java.util.List;

public interface JndiService {

	public List<JndiContent> getChildren(String parentJndiName);
	
	public List<JndiContent> getDescendants(String parentJndiName);
}
