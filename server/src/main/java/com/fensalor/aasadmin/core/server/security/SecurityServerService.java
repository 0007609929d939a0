/*
 * Contract for administering security users and groups, their memberships and passwords, and the
 * server-wide SecurityServerConfig. Users and groups are addressed by name strings, while creation
 * takes Group and User model objects. A duplicate at creation is signalled by
 * GroupAlreadyExistsException or UserAlreadyExistsException.
 */
package com.fensalor.aasadmin.core.server.security;

import com.fensalor.aasadmin.core.server.security.model.Group;
import com.fensalor.aasadmin.core.server.security.model.SecurityServerConfig;
import com.fensalor.aasadmin.core.server.security.model.User;

import java.util.Collection;
import java.util.List;

public interface SecurityServerService {

	public void createGroup(Group group) throws GroupAlreadyExistsException;

	public List<String> listGroup();

	public List<String> getGroupsFromUser(String userName);

	public void removeUserFromGroup(String userName, String group);
	
	public void removeUserFromGroups(String userName,Collection<String> groups);

	public void removeGroup(String group);

	public void createUser(User user) throws UserAlreadyExistsException;

	public void addUserToGroup(String userName, String group);
	
	/**
	 * The bulk membership methods take the user first and the group collection second.
	 */
	public void addUserToGroups(String userName,Collection<String> groups);
	public void updateUserToGroups(String userName,Collection<String> groups);

	/**
	 * A password change takes the old password as well as the new one, and declares
	 * CredentialNotMatchException as its failure.
	 */
	public void changeUserPassword(String userName, String oldPwd,
			String newPwd) throws CredentialNotMatchException;

	public List<String> getUsersInGroup(String groupName);

	public List<String> listUser();

	public void removeUser(String userName);

	public SecurityServerConfig getSecurityServer();

	public void updateSecurityServer(SecurityServerConfig config);
	
}
