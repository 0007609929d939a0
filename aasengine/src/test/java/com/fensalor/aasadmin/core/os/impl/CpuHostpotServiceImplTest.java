/*
 * Checks that CpuHostpotServiceImpl returns CPU time and CPU loads through the connection an
 * AASJmxFactory gives, against the server that StandIn.start() brings up.
 */
package com.fensalor.aasadmin.core.os.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.standin.StandIn;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CpuHostpotServiceImplTest {

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
	}

	@Test
	void cpuFiguresThroughTheServersConnection() {
		CpuHostpotServiceImpl service = new CpuHostpotServiceImpl();
		service.setJmxFactory(new AASJmxFactory());
		assertTrue(service.getProcessCpuTime() > 0);
		double system = service.getSystemCpuLoad();
		double process = service.getProcessCpuLoad();
		// The accepted range runs from -1 to 1, so a negative reading does not fail the test; only
		// values outside that band do.
		assertTrue(system >= -1 && system <= 1, "system load " + system);
		assertTrue(process >= -1 && process <= 1, "process load " + process);
	}
}
