/*
 * Checks that AASJmxFactory.getConnection returns the very object Config.getMBeanServer gives,
 * compared by identity.
 */
package com.fensalor.aasadmin.core.server.aasengine.internal;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.fensalor.server.Config;

import org.junit.jupiter.api.Test;

class AASJmxFactoryTest {

	@Test
	void localModeReachesTheServersMBeanServer() {
		assertSame(Config.getMBeanServer(), new AASJmxFactory().getConnection());
	}
}
