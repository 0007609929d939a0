/*
 * Creates a realm with a provider type and one property, reads it back, makes it the default, then
 * restores the previous default and removes the realm. The default realm cannot be removed. Once
 * the realm is removed, getRealmInfo gives null, and setDefaultRealm and removeRealm both return
 * false. The nanoTime suffix keeps the realm name unique on the shared server.
 */
package com.fensalor.aasadmin.core.server.aasengine.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.security.RealmModel;
import com.fensalor.standin.StandIn;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecurityRealmServerServiceImplTest {

	private static final SecurityRealmServerServiceImpl SERVICE = new SecurityRealmServerServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		SERVICE.setJmxFactory(new AASJmxFactory());
	}

	@Test
	void realmCreateListSetDefaultDelete() throws Exception {
		String name = "testrealm" + System.nanoTime();
		RealmModel realm = new RealmModel();
		realm.setRealmName(name);
		realm.setProviderType("RDBMS");
		realm.setProviderProperty("url", "jdbc:h2:mem:realm");
		assertTrue(SERVICE.createRealm(realm));
		assertTrue(Arrays.asList(SERVICE.getRealmsName()).contains(name));
		RealmModel read = SERVICE.getRealmInfo(name);
		assertEquals("RDBMS", read.getProviderType());
		assertEquals("jdbc:h2:mem:realm", read.getProviderProperty("url"));

		// The previous default is saved so it can be restored, because the test realm cannot be
		// removed while it is the default.
		String before = SERVICE.getDefaultRealmName();
		assertTrue(SERVICE.setDefaultRealm(name));
		assertEquals(name, SERVICE.getDefaultRealmName());
		// the default realm cannot be deleted
		assertFalse(SERVICE.removeRealm(name));
		assertTrue(SERVICE.setDefaultRealm(before));

		assertTrue(SERVICE.removeRealm(name));
		assertFalse(Arrays.asList(SERVICE.getRealmsName()).contains(name));
		assertNull(SERVICE.getRealmInfo(name));
		assertFalse(SERVICE.setDefaultRealm(name));
		assertFalse(SERVICE.removeRealm(name));
	}
}
