/*
 * Contract for managing security realms: listing names, reading one as a RealmModel, creating,
 * removing, and choosing or reading the default realm.
 */
package com.fensalor.aasadmin.core.server.security;

public interface SecurityRealmServerService {

	public String[] getRealmsName();
	
	public RealmModel getRealmInfo(String realmName);
	
	public boolean createRealm(RealmModel realm)
			throws com.fensalor.aasadmin.core.server.security.RealmAlreadyExistsException;
	
	public boolean removeRealm(String realmName);
	
	public boolean setDefaultRealm(String realmName);
	
	public String getDefaultRealmName();

}
