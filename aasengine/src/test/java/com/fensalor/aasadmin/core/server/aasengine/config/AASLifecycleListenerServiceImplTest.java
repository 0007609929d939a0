/*
 * Runs one listener through create, read, update and remove on AASLifecycleListenerServiceImpl.
 * Each call returns true when it succeeds and false when the listener already exists or is already
 * gone.
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.standin.StandIn;

import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AASLifecycleListenerServiceImplTest {

	private static final AASLifecycleListenerServiceImpl SERVICE = new AASLifecycleListenerServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		SERVICE.setJmxFactory(new AASJmxFactory());
	}

	@Test
	void listenerCreateReadUpdateRemove() {
		// The nanoTime suffix gives a class name that no earlier run left behind, so the first
		// createListener can expect true.
		String listener = "com.example.TestListener" + System.nanoTime();
		Properties attributes = new Properties();
		attributes.setProperty("interval", "5");
		assertTrue(SERVICE.createListener(listener, attributes));
		assertTrue(SERVICE.listAllListeners().contains(listener));
		assertEquals("5", SERVICE.getListenerAttributes(listener).getProperty("interval"));
		// A second create with the same name is refused by returning false rather than by
		// throwing.
		assertFalse(SERVICE.createListener(listener, attributes));

		attributes.setProperty("interval", "9");
		assertTrue(SERVICE.updateListener(listener, attributes));
		assertEquals("9", SERVICE.getListenerAttributes(listener).getProperty("interval"));

		assertTrue(SERVICE.removeListener(listener));
		assertFalse(SERVICE.listAllListeners().contains(listener));
		// After removal, reading the attributes gives an empty Properties, not null; update and
		// remove then both return false.
		assertTrue(SERVICE.getListenerAttributes(listener).isEmpty());
		assertFalse(SERVICE.updateListener(listener, attributes));
		assertFalse(SERVICE.removeListener(listener));
	}
}
