/*
 * Reads the security settings, turns Krb5 on with a principal and password, writes them back and
 * reads them again to see all three values stored. Krb5 starts disabled on this server, and a null
 * config is refused with IllegalArgumentException.
 */
package com.fensalor.aasadmin.core.server.aasengine.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.security.model.SecurityServerConfig;
import com.fensalor.standin.StandIn;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The security service's Krb5 settings through SecurityServerServiceImpl.
 */
class SecurityServerSettingsTest {

	private static final SecurityServerServiceImpl SERVICE = new SecurityServerServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		SERVICE.setJmxFactory(new AASJmxFactory());
	}

	@Test
	void krb5() {
		// The object read here is changed and then sent back whole with updateSecurityServer.
		SecurityServerConfig config = SERVICE.getSecurityServer();
		assertFalse(config.getKrb5Enabled());
		config.setKrb5Enabled(true);
		config.setKrb5Principal("HTTP/host@REALM");
		config.setKrb5Password("secret");
		SERVICE.updateSecurityServer(config);
		// The config is read again instead of reusing the local object, so the asserts check what
		// the server stored.
		config = SERVICE.getSecurityServer();
		assertTrue(config.getKrb5Enabled());
		assertEquals("HTTP/host@REALM", config.getKrb5Principal());
		assertEquals("secret", config.getKrb5Password());
		assertThrows(IllegalArgumentException.class, () -> SERVICE.updateSecurityServer(null));
	}
}
