/*
 * Contract for services that can report whether a JNDI name is already taken.
 */
package com.fensalor.aasadmin.core.server.jndi;

public interface JNDINameAwareService {
	
	public boolean isJNDINameExists(String jndiname);
}
