/*
 * Contract for listing, finding, deleting and saving JNDI resource definitions held as
 * JNDIResourceConfigModel, looked up by JNDI name; delete and save report their outcome as a
 * boolean.
 */
package com.fensalor.aasadmin.core.server.jndi;

import com.fensalor.aasadmin.core.server.jndi.model.JNDIResourceConfigModel;

import java.util.List;

public interface JndiResourceService {
	
	public List<JNDIResourceConfigModel> getAllJndiResource();
	
	public boolean delJndiResource(String jndiName);
	
	public JNDIResourceConfigModel findJndiResource(String jndiName);
	
	public boolean saveOrUpdateJndiResource(JNDIResourceConfigModel jndiResource);
}
