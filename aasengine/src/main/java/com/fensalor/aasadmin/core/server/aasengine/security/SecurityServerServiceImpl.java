/*
 * Manages security users, groups and server settings over JMX. Most user and group operations go
 * through handleSecurity, which calls the admin MBean's generic "handle" operation with the
 * category "security", an action name, its argument strings and the default locale. The security
 * server config is instead read and written as attributes of a separate Security MBean.
 * Higher-level methods build on these primitives: creation adds memberships afterward,
 * getGroupsFromUser scans every group, and updateUserToGroups applies only the difference between
 * old and new memberships.
 */
package com.fensalor.aasadmin.core.server.aasengine.security;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.security.CredentialNotMatchException;
import com.fensalor.aasadmin.core.server.security.GroupAlreadyExistsException;
import com.fensalor.aasadmin.core.server.security.SecurityServerService;
import com.fensalor.aasadmin.core.server.security.UserAlreadyExistsException;
import com.fensalor.aasadmin.core.server.security.model.Group;
import com.fensalor.aasadmin.core.server.security.model.SecurityServerConfig;
import com.fensalor.aasadmin.core.server.security.model.User;
import com.fensalor.aasadmin.tools.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * @see SecurityServerService
 * 
 */
public class SecurityServerServiceImpl extends AbstractJMXBasedService implements SecurityServerService {

	/**
	 * Target MBean for reading and writing SecurityServerConfig attributes.
	 */
	private static final String FENSALOR_NAME_SECURITY_SERVICE = "fensalor:name=Security,j2eeType=Service";

	/**
	 * Target MBean for every handleSecurity action.
	 */
	private static final String FENSALOR_NAME_ADMIN_SERVICE = "fensalor:name=admin,j2eeType=Service";

    public void createGroup(Group group) throws GroupAlreadyExistsException {
		if (group == null) {
			throw new IllegalArgumentException("param invalid, null group not allowed!");
		}
        String groupName = group.getGroup();
        // A cause two levels down whose message contains the fixed marker text becomes
        // GroupAlreadyExistsException; any other failure is rethrown unchanged.
        try{
            handleSecurity("addGroup", new String[]{group.getGroup()});
        }catch (MBeanInvokeException e){
            Throwable ex = e.getCause().getCause();
            if (ex != null && ex.getMessage().contains("已存在")) {
                throw new GroupAlreadyExistsException(e, groupName);
            }
            throw e;
        }
		// Members are added only after the group exists, with one remote call per user, so a
		// failure partway leaves the group with only some of its members.
		Collection<String> userNames = group.getUsers();
		if (userNames != null) {
			for (String userName : userNames) {
				addUserToGroup(userName, groupName);
			}
		}
	}

	public List<String> listGroup() {
		String[] groups = (String[]) handleSecurity("listGroups", new String[] {});
		// Arrays.asList gives a fixed-size view, so callers cannot add or remove from this list,
		// unlike listUser.
		return Arrays.asList(groups);
	}

	/**
	 * Costs one listGroups call plus one listUsers call per group, and returns an immutable empty
	 * list for a blank name.
	 */
	public List<String> getGroupsFromUser(String userName) {
	    if (StringUtils.isBlank(userName)) {
	        return Collections.emptyList();
	    }
		List<String> groups = new ArrayList<String>();
		String[] allGroups = (String[]) handleSecurity("listGroups", new String[] {});
		for (String groupName : allGroups) {
			List<String> groupUsers = getUsersInGroup(groupName);
			if (groupUsers.isEmpty()) {
				continue;
			}
			if (groupUsers.contains(userName)) {
				groups.add(groupName);
			}
		}
		return groups;
	}

	public void removeUserFromGroup(String userName, String groupName) {
		handleSecurity("removeUserFromGroup", new String[] { userName, groupName });
	}

	public void removeGroup(String groupName) {
		handleSecurity("deleteGroup", new String[] { groupName });
	}

	public void createUser(User user) throws UserAlreadyExistsException {
		if (user == null) {
			throw new IllegalArgumentException("param invalid, null user not allowed!");
		}
        String userName = user.getUserName();
        try {
            handleSecurity("addUser", new String[] {userName, user.getPassword()});
        }catch (MBeanInvokeException e){
            // Detects duplicates the same way createGroup does.
            Throwable ex = e.getCause().getCause();
            if (ex != null && ex.getMessage().contains("已存在")) {
               throw new UserAlreadyExistsException(e, userName);
            }
            throw e;
        }
		if (user.getGroups() != null) {
			Collection<String> groups = user.getGroups();
			for (String groupName : groups) {
				// Calls handleSecurity directly, which does the same thing as addUserToGroup.
				handleSecurity("addUserToGroup", new String[] { userName, groupName });
			}
		}
	}

	public void addUserToGroup(String userName, String groupName) {
		handleSecurity("addUserToGroup", new String[] { userName, groupName });
	}

    public void changeUserPassword(String userName, String oldPassword, String newPassword) throws CredentialNotMatchException {
        try {
            handleSecurity("changePassword", new String[]{userName, oldPassword, newPassword});
        }catch (MBeanInvokeException e){
            // Looks three levels down the cause chain for a "Credential did not match" message and
            // maps it to CredentialNotMatchException; anything else is rethrown.
            Throwable adminEx = e.getCause().getCause();
            if (adminEx != null) {
                Throwable securetyEx = adminEx.getCause();
                if (securetyEx != null && securetyEx.getMessage().contains("Credential did not match")) {
                    throw new CredentialNotMatchException(e, securetyEx.getMessage());
                }
            }
            throw e;
        }
	}

	public List<String> getUsersInGroup(String group) {
	    if (StringUtils.isBlank(group)) {
	        return Collections.emptyList();
	    }
		String[] gName = new String[1];
		gName[0] = group;
		// listUsers with one argument lists that group's members, while listUser sends none and
		// lists every user. Both copy the result into a mutable ArrayList.
		String[] users = (String[]) handleSecurity("listUsers", gName);
		return new ArrayList<String>(Arrays.asList(users));
	}

	public List<String> listUser() {
		String[] users = (String[]) handleSecurity("listUsers", new String[] {});
		return new ArrayList<String>(Arrays.asList(users));
	}

	public void removeUser(String userName) {
		handleSecurity("deleteUser", new String[] { userName });
	}

	public SecurityServerConfig getSecurityServer() {
		// Populates a SecurityServerConfig from the Security MBean's attributes.
		return (SecurityServerConfig) MBeanInvokeUtils.getMBeanAttributes(jmxFactory.getConnection(),
		        FENSALOR_NAME_SECURITY_SERVICE, SecurityServerConfig.class);
	}

	public void updateSecurityServer(SecurityServerConfig config) {
		if (config == null) {
			throw new IllegalArgumentException("param invalid, null Object not allowed!");
		}
		MBeanInvokeUtils.updateMBeanAttributes(jmxFactory.getConnection(),
		        FENSALOR_NAME_SECURITY_SERVICE, config);
	}

	public void removeUserFromGroups(String userName, Collection<String> groups) {
		// An empty collection sends no calls. Each group costs one remote call, and a failure
		// stops the loop partway through.
		if (!CollectionUtils.isEmpty(groups)) {
			for (String groupName : groups) {
				removeUserFromGroup(userName, groupName);
			}
		}
	}

	public void addUserToGroups(String userName, Collection<String> groups) {
		if (!CollectionUtils.isEmpty(groups)) {
			for (String groupName : groups) {
				addUserToGroup(userName, groupName);
			}
		}
	}

	/**
	 * Compares current memberships with the wanted ones: with old [a,b] and new [b,c], a is
	 * removed, c is added and b is left alone. An empty new set removes every old group, and an
	 * empty old set adds every new one.
	 */
	public void updateUserToGroups(String userName, Collection<String> newGroups) {
		List<String> oldGroups = getGroupsFromUser(userName);
		if (CollectionUtils.isEmpty(newGroups)) {
			removeUserFromGroups(userName, oldGroups);
		} else if (CollectionUtils.isEmpty(oldGroups)) {
			addUserToGroups(userName, newGroups);
		} else {
			for (String oldGroup : oldGroups) {
				if (!newGroups.contains(oldGroup)) {
					removeUserFromGroup(userName, oldGroup);
				}
			}
			for (String newGroup : newGroups) {
				if (!oldGroups.contains(newGroup)) {
					addUserToGroup(userName, newGroup);
				}
			}
		}
	}

	protected Object handleSecurity(String acionString, String[] configValues) {
		// Rejects a null array or any null element before contacting the server; empty strings are
		// passed through.
		if (configValues == null) {
			throw new IllegalArgumentException("configValues invalid, blank string not allowed!");
		}
		for (String value : configValues) {
			if (value == null) {
				throw new IllegalArgumentException("configValues invalid, blank string not allowed!");
			}
		}
		// The parameter order is category, action, arguments, locale, matching the "handle"
		// operation's signature.
		Object[] params = { "security", acionString, configValues, Locale.getDefault() };
		return MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
		        FENSALOR_NAME_ADMIN_SERVICE, "handle", params);
	}

}
