/*
 * Tests DataSourceConfigServiceImpl on data sources backed by in-memory H2 databases: create,
 * read, update, list and remove; start, stop and restart checked with testDataSource; and the
 * exceptions for duplicates and missing names. DataSouceConnMonitorServiceImpl is wired to the
 * same config service so its connection counts can be checked. Names carry a nanoTime suffix, and
 * the two tests that start their source remove it in finally.
 */
package com.fensalor.aasadmin.core.server.aasengine.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.datasource.DSConnectionStatistics;
import com.fensalor.aasadmin.core.server.datasource.exception.DataSourceExistsException;
import com.fensalor.aasadmin.core.server.datasource.exception.DataSourceNotFoundException;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;
import com.fensalor.standin.StandIn;

import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataSourceConfigServiceImplTest {

	private static final DataSourceConfigServiceImpl SERVICE = new DataSourceConfigServiceImpl();

	private static final DataSouceConnMonitorServiceImpl MONITOR = new DataSouceConnMonitorServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		SERVICE.setJmxFactory(new AASJmxFactory());
		MONITOR.setJmxFactory(new AASJmxFactory());
		// The monitor is handed this same config service, so it must be set before getMonitorData
		// is called.
		MONITOR.setDataSourceConfigService(SERVICE);
	}

	/**
	 * A data source on an in-memory H2 database.
	 */
	static AASDSConfigModel h2(String name) {
		AASDSConfigModel ds = new AASDSConfigModel();
		ds.setName(name);
		ds.setJndiName("jdbc/" + name);
		ds.setDriverClassName("org.h2.Driver");
		// "jdbc:h2:mem:" followed by the name gives each source its own in-memory database, named
		// after the source.
		ds.setUrl("jdbc:h2:mem:" + name);
		ds.setUserName("sa");
		ds.setPassword("");
		ds.setTestCommand("select 1");
		// One extra property pair is set here; the read-back compares the whole map against it.
		ds.setFilteredProperties(Collections.singletonMap("fetch", "10"));
		return ds;
	}

	@Test
	void createReadUpdateListRemove() throws Exception {
		String name = "ds" + System.nanoTime();
		// The boolean argument is false here and true in the tests that go on to call
		// testDataSource.
		SERVICE.createDataSource(h2(name), false);
		AASDSConfigModel read = SERVICE.getDataSource(name);
		assertEquals("jdbc/" + name, read.getJndiName());
		assertEquals("jdbc:h2:mem:" + name, read.getUrl());
		assertEquals("sa", read.getUserName());
		assertEquals("select 1", read.getTestCommand());
		assertEquals(Collections.singletonMap("fetch", "10"), read.getFilteredProperties());
		assertTrue(SERVICE.listDataSource().stream().anyMatch(d -> name.equals(d.getName())));

		read.setFilteredProperties(Collections.singletonMap("timeout", "5"));
		read.setTestCommand(null);
		read.setUserACL(new HashSet<String>(Collections.singleton("admin")));
		read.setGroupACL(new HashSet<String>(Collections.singleton("admin")));
		SERVICE.updateDataSource(read, false);
		AASDSConfigModel updated = SERVICE.getDataSource(name);
		assertEquals("jdbc:h2:mem:" + name, updated.getUrl());
		assertEquals("jdbc:h2:mem:" + name, updated.getConnectionProperties().get("url"));
		// The map is replaced, not merged: "fetch" from creation is gone and only "timeout"
		// remains.
		assertEquals(Collections.singletonMap("timeout", "5"), updated.getFilteredProperties());
		// A null test command is stored as null and does not fall back to the earlier "select 1".
		assertNull(updated.getTestCommand());
		assertEquals(Collections.singleton("admin"), updated.getUserACL());
		assertEquals(Collections.singleton("admin"), updated.getGroupACL());

		SERVICE.removeDataSource(name);
		assertNull(SERVICE.getDataSource(name));
		assertFalse(SERVICE.listDataSource().stream().anyMatch(d -> name.equals(d.getName())));
	}

	@Test
	void startStopRestartAndTestWithAGoodAndABadSql() throws Exception {
		String name = "ds" + System.nanoTime();
		SERVICE.createDataSource(h2(name), true);
		try {
			assertTrue(SERVICE.testDataSource(name, "select 1"));
			// A failing SQL makes testDataSource return false rather than throw.
			assertFalse(SERVICE.testDataSource(name, "select no_such_column"));
			DSConnectionStatistics counts = MONITOR.getMonitorData().getMonitors().get(name);
			// Each of the two tests opened and closed one connection: 2 created, 2 closed and none
			// open for this newly named source.
			assertEquals(2, counts.getCreateCount());
			assertEquals(2, counts.getCloseCount());
			assertEquals(0, counts.getCurrentConnectCount());

			SERVICE.stopDataSource(name);
			// A stopped source fails the test with false; restart and start each bring it back.
			assertFalse(SERVICE.testDataSource(name, "select 1"));
			SERVICE.restartDataSource(name);
			assertTrue(SERVICE.testDataSource(name, "select 1"));
			SERVICE.stopDataSource(name);
			SERVICE.startDataSource(name);
			assertTrue(SERVICE.testDataSource(name, "select 1"));
		} finally {
			SERVICE.removeDataSource(name);
		}
	}

	@Test
	void wrongDriverDuplicatesAndMissingDataSources() throws Exception {
		String name = "ds" + System.nanoTime();
		AASDSConfigModel ds = h2(name);
		ds.setDriverClassName("org.h2.NoSuchDriver");
		SERVICE.createDataSource(ds, true);
		try {
			// Creating a source with an unknown driver class succeeds; the problem only shows as
			// testDataSource returning false.
			assertFalse(SERVICE.testDataSource(name, "select 1"));
			assertThrows(DataSourceExistsException.class, () -> SERVICE.createDataSource(h2(name), false));
			AASDSConfigModel sameJndi = h2("other" + name);
			sameJndi.setJndiName("jdbc/" + name);
			// A different name with an existing JNDI name throws JNDINameExistsException, while a
			// repeated name throws DataSourceExistsException.
			assertThrows(JNDINameExistsException.class, () -> SERVICE.createDataSource(sameJndi, false));
		} finally {
			SERVICE.removeDataSource(name);
		}
		// Once the source is removed, start and test throw DataSourceNotFoundException instead of
		// returning false.
		assertThrows(DataSourceNotFoundException.class, () -> SERVICE.startDataSource(name));
		assertThrows(DataSourceNotFoundException.class, () -> SERVICE.testDataSource(name, "select 1"));
	}
}
