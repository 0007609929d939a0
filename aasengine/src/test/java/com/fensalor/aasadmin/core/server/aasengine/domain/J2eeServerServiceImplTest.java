/*
 * Checks that J2eeServerServiceImpl reports the running server as status 1 and lists server.log
 * among its log files, and that getDomainStatus puts the same status and log files into one
 * DomainModel.
 */
package com.fensalor.aasadmin.core.server.aasengine.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.domain.model.DomainModel;
import com.fensalor.standin.StandIn;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class J2eeServerServiceImplTest {

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
	}

	@Test
	void serverStateAndLogFiles() {
		J2eeServerServiceImpl service = new J2eeServerServiceImpl();
		service.setJmxFactory(new AASJmxFactory());
		assertEquals(1, service.getRuningStatus());
		assertTrue(service.getLogFiles().contains("server.log"));
		DomainModel domain = service.getDomainStatus();
		assertEquals(1, domain.getStatus());
		// This compares the results of two separate calls, so the log file list must stay the same
		// between them.
		assertEquals(service.getLogFiles(), domain.getLogfiles());
	}
}
