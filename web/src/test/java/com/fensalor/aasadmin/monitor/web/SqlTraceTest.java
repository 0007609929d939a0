/*
 * Two checks on SQL tracing in the booted console. The first creates an in-memory H2 data source,
 * runs a uniquely numbered statement through testDataSource while statistics are enabled, and
 * polls the statistics listing until that statement shows up. The second initialises and destroys
 * a new listener and expects the JMX tracer MBean no longer to hold it.
 */
package com.fensalor.aasadmin.monitor.web;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.datasource.AASDSConfigModel;
import com.fensalor.aasadmin.core.server.aasengine.datasource.SQLStaticListener;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigService;
import com.fensalor.aasadmin.core.server.datasource.SQLStatisticModel;
import com.fensalor.aasadmin.core.server.datasource.SQLStatisticsService;
import com.fensalor.server.Config;

import java.util.List;

import javax.management.ListenerNotFoundException;
import javax.management.ObjectName;
import javax.servlet.ServletContextEvent;

import org.junit.jupiter.api.Test;

/**
 * SQLStaticListener, started by web.xml, stores the SQL the JDBC tracer reports.
 */
class SqlTraceTest {

	@Test
	@SuppressWarnings("unchecked")
	void sqlOfADataSourceTestWhileTracingIsStoredAndListed() throws Exception {
		WebApp.mvc();
		DataSourceConfigService dataSources = WebApp.root().getBean(DataSourceConfigService.class);
		SQLStatisticsService statistics = WebApp.root().getBean(SQLStatisticsService.class);
		AASDSConfigModel ds = new AASDSConfigModel();
		ds.setName("traced");
		ds.setJndiName("jdbc/traced");
		ds.setDriverClassName("org.h2.Driver");
		ds.setUrl("jdbc:h2:mem:traced");
		ds.setUserName("sa");
		ds.setPassword("");
		dataSources.createDataSource(ds, true);
		// System.nanoTime makes the text unique, so a row from an earlier run cannot satisfy the
		// check.
		String sql = "select " + System.nanoTime();
		statistics.enable(0);
		try {
			assertTrue(dataSources.testDataSource("traced", sql));
		} finally {
			// Disabled in finally so tracing stays off for later tests even when the assertion
			// fails.
			statistics.disable(0);
		}
		boolean listed = false;
		// Rows may appear only after the call returns, so the listing is polled up to 100 times,
		// 100 ms apart, about ten seconds in all.
		for (int i = 0; i < 100 && !listed; i++) {
			Thread.sleep(100);
			for (SQLStatisticModel row : (List<SQLStatisticModel>) statistics.listDataSource("traced", null, 0, 10).get("data")) {
				listed |= sql.equals(row.getSql());
			}
		}
		assertTrue(listed);
	}

	@Test
	void aDestroyedListenerNoLongerListensToTheTracer() throws Exception {
		WebApp.mvc();
		SQLStaticListener listener = new SQLStaticListener();
		ServletContextEvent event = new ServletContextEvent(WebApp.root().getServletContext());
		listener.contextInitialized(event);
		listener.contextDestroyed(event);
		// JMX throws ListenerNotFoundException when asked to remove a listener that is not
		// registered, which shows contextDestroyed already removed it.
		assertThrows(ListenerNotFoundException.class, () -> Config.getMBeanServer()
				.removeNotificationListener(new ObjectName("fensalor:name=JDBCTracer,j2eeType=Service"), listener));
	}
}
