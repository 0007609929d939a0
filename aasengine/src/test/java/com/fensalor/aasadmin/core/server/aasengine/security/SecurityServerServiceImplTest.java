/*
 * Runs users and groups through their whole life on the security service: create, list, membership
 * seen from both sides, password change, duplicate rejection and removal. Membership is set from
 * either side, by naming groups on the user or users on the group. Removing the user also takes it
 * out of its group, and after both groups are removed the user's name has no groups left.
 */
package com.fensalor.aasadmin.core.server.aasengine.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.security.CredentialNotMatchException;
import com.fensalor.aasadmin.core.server.security.GroupAlreadyExistsException;
import com.fensalor.aasadmin.core.server.security.UserAlreadyExistsException;
import com.fensalor.aasadmin.core.server.security.model.Group;
import com.fensalor.aasadmin.core.server.security.model.User;
import com.fensalor.standin.StandIn;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecurityServerServiceImplTest {

	private static final SecurityServerServiceImpl SERVICE = new SecurityServerServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		SERVICE.setJmxFactory(new AASJmxFactory());
	}

	@Test
	void usersGroupsMembershipPasswordAndRemoval() throws Exception {
		String user = "u" + System.nanoTime();
		String ops = "ops" + System.nanoTime();
		String dev = "dev" + System.nanoTime();
		SERVICE.createGroup(new Group(ops, null));
		User created = new User(user, Arrays.asList(ops));
		created.setPassword("Old#1");
		SERVICE.createUser(created);
		// The dev group is created with the user already a member, so that membership comes from
		// the group side, while ops came from the user side.
		SERVICE.createGroup(new Group(dev, Arrays.asList(user)));
		assertTrue(SERVICE.listUser().contains(user));
		assertTrue(SERVICE.listGroup().containsAll(Arrays.asList(ops, dev, "admin")));
		// Groups come back as dev then ops, not in the order the user joined them.
		assertEquals(Arrays.asList(dev, ops), SERVICE.getGroupsFromUser(user));
		assertEquals(Arrays.asList(user), SERVICE.getUsersInGroup(dev));

		// Replaces the user's whole group set, so ops is dropped and dev is kept.
		SERVICE.updateUserToGroups(user, Arrays.asList(dev));
		assertEquals(Arrays.asList(dev), SERVICE.getGroupsFromUser(user));
		SERVICE.removeUserFromGroup(user, dev);
		assertEquals(Collections.emptyList(), SERVICE.getUsersInGroup(dev));

		SERVICE.changeUserPassword(user, "Old#1", "New#2");
		// The old password no longer matches after the change, so CredentialNotMatchException is
		// thrown.
		assertThrows(CredentialNotMatchException.class, () -> SERVICE.changeUserPassword(user, "Old#1", "x"));
		SERVICE.changeUserPassword(user, "New#2", "New#3");

		assertThrows(UserAlreadyExistsException.class, () -> SERVICE.createUser(created));
		assertThrows(GroupAlreadyExistsException.class, () -> SERVICE.createGroup(new Group(ops, null)));

		SERVICE.addUserToGroup(user, ops);
		SERVICE.removeUser(user);
		assertFalse(SERVICE.listUser().contains(user));
		// The user was added back to ops just before removal, and removing the user takes it out
		// of ops again.
		assertEquals(Collections.emptyList(), SERVICE.getUsersInGroup(ops));
		SERVICE.removeGroup(ops);
		SERVICE.removeGroup(dev);
		assertFalse(SERVICE.listGroup().contains(ops));
		assertEquals(Collections.emptyList(), SERVICE.getGroupsFromUser(user));
	}
}
