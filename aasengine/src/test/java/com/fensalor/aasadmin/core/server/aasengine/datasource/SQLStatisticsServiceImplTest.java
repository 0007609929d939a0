/*
 * Tests the switches of SQLStatisticsServiceImpl by listening to notifications from the JDBCTracer
 * MBean while a data source runs test queries. Three queries run: "select 1" with switch 0 on, a
 * failing query with switches 0 and 1 on, and "select 2" with both off. Only the first two are
 * expected to be reported.
 */
package com.fensalor.aasadmin.core.server.aasengine.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.jdbc.trace.JDBCNotificationInfo;
import com.fensalor.server.Config;
import com.fensalor.standin.StandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.NotificationListener;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

/**
 * Tracing switched through the service; the tracer reports the SQL a data source test runs.
 */
class SQLStatisticsServiceImplTest {

	@Test
	void tracingSwitchedOnAndOff() throws Exception {
		StandIn.start();
		SQLStatisticsServiceImpl service = new SQLStatisticsServiceImpl();
		service.setJmxFactory(new AASJmxFactory());
		DataSourceConfigServiceImpl dataSources = new DataSourceConfigServiceImpl();
		dataSources.setJmxFactory(new AASJmxFactory());
		String name = "traced" + System.nanoTime();
		// Reuses the package-visible H2 helper from DataSourceConfigServiceImplTest.
		dataSources.createDataSource(DataSourceConfigServiceImplTest.h2(name), true);
		ObjectName tracer = new ObjectName("fensalor:name=JDBCTracer,j2eeType=Service");
		// A concurrent list is used because the listener may add entries from a thread other than
		// the test's.
		List<JDBCNotificationInfo> traced = new CopyOnWriteArrayList<JDBCNotificationInfo>();
		// The listener is added with no filter and no handback; it records the notification source
		// cast to JDBCNotificationInfo.
		NotificationListener listener = (n, h) -> traced.add((JDBCNotificationInfo) n.getSource());
		Config.getMBeanServer().addNotificationListener(tracer, listener, null, null);
		try {
			assertFalse(service.isTraceAllow(0));
			service.enable(0);
			assertTrue(service.isTraceAllow(0));
			// Enabling switch 0 leaves switch 1 off.
			assertFalse(service.isTraceAllow(1));
			dataSources.testDataSource(name, "select 1");
			service.enable(1);
			dataSources.testDataSource(name, "select no_such_column");
			service.disable(0);
			service.disable(1);
			assertFalse(service.isTraceAllow(0));
			dataSources.testDataSource(name, "select 2");

			// Exactly two events arrive, because "select 2" ran after both switches were off.
			assertEquals(2, traced.size());
			assertEquals("select 1", traced.get(0).getSQL());
			assertEquals(name, traced.get(0).getDSName());
			// The stack is null for the query run with only switch 0 on, and present for the one
			// run with switch 1 on as well.
			assertNull(traced.get(0).getStack());
			assertEquals("select no_such_column", traced.get(1).getSQL());
			assertNotNull(traced.get(1).getStack());
			assertFalse(traced.get(0).getEventType().equals(traced.get(1).getEventType()));
		} finally {
			// Removing the listener and the source in finally leaves nothing behind on the shared
			// MBean server.
			Config.getMBeanServer().removeNotificationListener(tracer, listener);
			dataSources.removeDataSource(name);
		}
	}
}
