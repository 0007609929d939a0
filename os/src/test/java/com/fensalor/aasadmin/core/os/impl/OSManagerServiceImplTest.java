/*
 * Checks OSManagerServiceImpl against the running JVM: arch, name and processor count must equal
 * the local values, and process CPU time only needs to be positive.
 */
package com.fensalor.aasadmin.core.os.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.os.model.OsConfig;

import org.junit.jupiter.api.Test;

class OSManagerServiceImplTest {

	@Test
	void localOsFigures() {
		OsConfig config = new OSManagerServiceImpl().getOSConfig();
		assertEquals(System.getProperty("os.arch"), config.getArch());
		assertEquals(Runtime.getRuntime().availableProcessors(), config.getAvailableProcessors());
		assertEquals(System.getProperty("os.name"), config.getName());
		assertTrue(config.getProcessCpuTime() > 0);
	}
}
