/*
 * Tests the read-modify-write pairs of AASSystemServerServiceImpl for the EJB, JDBC, Muxer,
 * transaction, deployer and EJB timer services, against the server StandIn starts. Each change is
 * written with an update call and checked by reading again from the service. A null config passed
 * to update is expected to throw IllegalArgumentException.
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.config.model.DeployServiceConfig;
import com.fensalor.aasadmin.core.server.config.model.EJBConfig;
import com.fensalor.aasadmin.core.server.config.model.EJBTimerConfig;
import com.fensalor.aasadmin.core.server.config.model.JDBCServiceConfig;
import com.fensalor.aasadmin.core.server.config.model.MultiplexingConfig;
import com.fensalor.aasadmin.core.server.config.model.TransactionConfig;
import com.fensalor.standin.StandIn;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AASSystemServerServiceImplTest {

	private static final AASSystemServerServiceImpl SERVICE = new AASSystemServerServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		SERVICE.setJmxFactory(new AASJmxFactory());
	}

	@Test
	void ejb() {
		EJBConfig ejb = SERVICE.getEJBService();
		assertEquals("Running", ejb.getStateString());
		ejb.setEntityBeanCacheSize(77);
		ejb.setQuoteTransfer(true);
		// The state string set here is ignored by the update: the read-back still says "Running"
		// while the other two fields do change.
		ejb.setStateString("Stopped");
		SERVICE.updateEJBService(ejb);
		ejb = SERVICE.getEJBService();
		assertEquals(77, ejb.getEntityBeanCacheSize());
		assertTrue(ejb.getQuoteTransfer());
		assertEquals("Running", ejb.getStateString());
		// A null config is rejected with IllegalArgumentException rather than being skipped.
		assertThrows(IllegalArgumentException.class, () -> SERVICE.updateEJBService(null));
	}

	@Test
	void jdbcMuxerTransactionDeployer() {
		JDBCServiceConfig jdbc = SERVICE.getJDBCService();
		// Flipping the current value makes sure the write changes something, whatever state an
		// earlier run left.
		jdbc.setIgnoreSetAutoCommit(!jdbc.getIgnoreSetAutoCommit());
		SERVICE.updateJDBCService(jdbc);
		assertEquals(jdbc.getIgnoreSetAutoCommit(), SERVICE.getJDBCService().getIgnoreSetAutoCommit());

		// the Muxer's port is the real HTTP port, which a settings write does not move
		MultiplexingConfig muxer = SERVICE.getMuxerService();
		assertEquals(StandIn.port(), muxer.getMultiplexingPort());
		// Port 1 is written, yet the read-back still equals StandIn.port(); clientAuthentication,
		// written in the same call, does change.
		muxer.setMultiplexingPort(1);
		muxer.setClientAuthentication("true");
		SERVICE.updateMuxerService(muxer);
		assertEquals(StandIn.port(), SERVICE.getMuxerService().getMultiplexingPort());
		assertEquals("true", SERVICE.getMuxerService().getClientAuthentication());

		TransactionConfig tx = SERVICE.getTransactionService();
		tx.setDefaultOvertime(120);
		SERVICE.updateTransactionService(tx);
		assertEquals(120, SERVICE.getTransactionService().getDefaultOvertime());

		DeployServiceConfig deployer = SERVICE.getJ2EEDeployerService();
		deployer.setMonitorInterval(9);
		SERVICE.updateJ2EEDeployerService(deployer);
		assertEquals(9, SERVICE.getJ2EEDeployerService().getMonitorInterval());
		assertThrows(IllegalArgumentException.class, () -> SERVICE.updateJDBCService(null));
	}

	@Test
	void ejbTimerSwitchedOnAndOff() {
		EJBTimerConfig timer = SERVICE.getEjbTimerService();
		assertEquals("Running", timer.getStateString());
		// Disabling the timer unregisters it, so its state reads "unRegistered".
		timer.setEjbTimerEnable(false);
		SERVICE.updateEJBTimerService(timer);
		assertEquals("unRegistered", SERVICE.getEjbTimerService().getStateString());
		// A freshly built config with only the enable flag and maxRedeliveries set is enough to
		// bring the timer back, and the value 4 is read back.
		timer = new EJBTimerConfig();
		timer.setEjbTimerEnable(true);
		timer.setMaxRedeliveries(4);
		SERVICE.updateEJBTimerService(timer);
		timer = SERVICE.getEjbTimerService();
		assertTrue(timer.isEjbTimerEnable());
		assertEquals("Running", timer.getStateString());
		assertEquals(4, timer.getMaxRedeliveries());

		timer.setEjbTimerEnable(false);
		SERVICE.updateEJBTimerService(timer);
		assertFalse(SERVICE.getEjbTimerService().isEjbTimerEnable());
		assertEquals("unRegistered", SERVICE.getEjbTimerService().getStateString());
	}
}
