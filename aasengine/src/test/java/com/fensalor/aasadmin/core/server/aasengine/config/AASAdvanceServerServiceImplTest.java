/*
 * Tests the AJP and ACP settings of AASAdvanceServerServiceImpl. Each test reads a config, changes
 * it, writes it back with the matching update call, reads again to see the change, and finally
 * switches the endpoint off. Both tests share one static service, which is wired only after
 * StandIn has started.
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.config.model.ACPConfig;
import com.fensalor.aasadmin.core.server.config.model.AJPConfig;
import com.fensalor.standin.StandIn;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The AJP and ACP endpoints, created through the ServiceManager when switched on.
 */
class AASAdvanceServerServiceImplTest {

	private static final AASAdvanceServerServiceImpl SERVICE = new AASAdvanceServerServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		SERVICE.setJmxFactory(new AASJmxFactory());
	}

	@Test
	void ajp() {
		// Before any update the AJP endpoint must report "unRegistered", so this check relies on
		// nothing having switched it on earlier.
		assertEquals("unRegistered", SERVICE.getAJPService().getStateString());
		AJPConfig ajp = SERVICE.getAJPService();
		ajp.setAjpEnabled(true);
		ajp.setType(AJPConfig.TYPE_AJP12);
		ajp.setPort(8010);
		SERVICE.updateAJPService(ajp);
		// The config is read again rather than reused, so the asserts check what the server holds
		// and not the local object.
		ajp = SERVICE.getAJPService();
		assertTrue(ajp.isAjpEnabled());
		assertEquals("Running", ajp.getStateString());
		assertEquals(AJPConfig.TYPE_AJP12, ajp.getType());
		assertEquals(8010, ajp.getPort());

		ajp.setAjpEnabled(false);
		SERVICE.updateAJPService(ajp);
		assertFalse(SERVICE.getAJPService().isAjpEnabled());
	}

	@Test
	void acp() {
		ACPConfig acp = SERVICE.getACPService();
		// A timeout of -1 is the value the test expects before ACP has ever been updated.
		assertEquals(-1, acp.getTimeout());
		acp.setAcpEnabled(true);
		acp.setTimeout(3000);
		acp.setHeaderEncoding("GBK");
		SERVICE.updateACPService(acp);
		acp = SERVICE.getACPService();
		assertEquals(3000, acp.getTimeout());
		assertEquals("GBK", acp.getHeaderEncoding());
		assertEquals("Running", acp.getStateString());

		acp.setAcpEnabled(false);
		SERVICE.updateACPService(acp);
		// Switching ACP off returns its state to "unRegistered", the state it is in before being
		// enabled.
		assertEquals("unRegistered", SERVICE.getACPService().getStateString());
	}
}
