/*
 * Tests the web, session and session-store settings of AASHttpServerServiceImpl, and the
 * connection counts of HttpConnectionServiceImpl, against the server StandIn starts. The settings
 * tests read, change, write and read again. The store test also unregisters the store MBean
 * through the ServiceManager and then updates again.
 */
package com.fensalor.aasadmin.core.server.aasengine.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.http.HttpConnection;
import com.fensalor.aasadmin.core.server.http.HttpSessionConfig;
import com.fensalor.aasadmin.core.server.http.HttpSessionStoreConfig;
import com.fensalor.aasadmin.core.server.http.HttpWebConfig;
import com.fensalor.server.Config;
import com.fensalor.standin.StandIn;

import java.net.Socket;

import javax.management.ObjectName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AASHttpServerServiceImplTest {

	private static final AASHttpServerServiceImpl SERVICE = new AASHttpServerServiceImpl();

	private static final HttpConnectionServiceImpl CONNECTIONS = new HttpConnectionServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		SERVICE.setJmxFactory(new AASJmxFactory());
		CONNECTIONS.setJmxFactory(new AASJmxFactory());
	}

	@Test
	void web() {
		HttpWebConfig web = SERVICE.getHttpWebService();
		assertEquals("UTF-8", web.getUriEncoding());
		web.setKeepAliveTimeout(15000);
		// keepAlive is written as null and read back as false.
		web.setKeepAlive(null);
		SERVICE.updateHttpWebService(web);
		web = SERVICE.getHttpWebService();
		assertEquals(15000, web.getKeepAliveTimeout());
		assertFalse(web.getKeepAlive());
		// A null web config is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> SERVICE.updateHttpWebService(null));
	}

	@Test
	void connectionCounts() throws Exception {
		// A raw socket to the HTTP port keeps one connection open, and the counts are read inside
		// the try block, before the socket closes.
		try (Socket socket = new Socket("localhost", StandIn.port())) {
			socket.getOutputStream().write("GET / HTTP/1.1\r\nHost: localhost\r\n\r\n".getBytes("UTF-8"));
			// Reading one byte waits until the server has answered, so the connection is counted
			// before the monitor is read.
			socket.getInputStream().read();
			HttpConnection connections = CONNECTIONS.getMonitorData();
			assertTrue(connections.getConnectionCount() >= 1);
			// The maximum count is never below the current count.
			assertTrue(connections.getMaxConnectionCount() >= connections.getConnectionCount());
		}
	}

	@Test
	void httpSession() {
		HttpSessionConfig session = SERVICE.getHttpSessionService();
		session.setDefaultOvertime(45);
		session.setSessionStick(true);
		SERVICE.updateHttpSession(session);
		assertEquals(45, SERVICE.getHttpSessionService().getDefaultOvertime());
		assertTrue(SERVICE.getHttpSessionService().isSessionStick());
	}

	@Test
	void sessionStoreSwitchesType() throws Exception {
		HttpSessionStoreConfig store = SERVICE.getHttpSessionStoreService();
		// The file store is the starting type the test expects.
		assertEquals("FileSessionStore", store.getCurrentType());
		store.setDirectory("sessions");
		SERVICE.updateHttpSessionStore(store);
		assertEquals("sessions", SERVICE.getHttpSessionStoreService().getDirectory());

		store.setCurrentType("SQLSessionStore");
		store.setTableName("SESSIONS");
		SERVICE.updateHttpSessionStore(store);
		store = SERVICE.getHttpSessionStoreService();
		assertEquals("SQLSessionStore", store.getCurrentType());
		assertEquals("SESSIONS", store.getTableName());
		// After switching to the SQL store, the directory reads back as null, while the table name
		// is kept.
		assertNull(store.getDirectory());
		assertEquals("Running", store.getStateString());

		store.setCurrentType("FileSessionStore");
		SERVICE.updateHttpSessionStore(store);
		assertEquals("FileSessionStore", SERVICE.getHttpSessionStoreService().getCurrentType());
		assertThrows(IllegalArgumentException.class, () -> SERVICE.updateHttpSessionStore(null));

		// no store registered yet: the chosen one is created
		ObjectName name = new ObjectName("fensalor:name=HttpSessionStore,j2eeType=Service");
		// invoke needs the ObjectName argument together with its type name as the signature.
		Config.getMBeanServer().invoke(new ObjectName("DefaultDomain:type=ServiceManager"), "unregisterService",
				new Object[] { name }, new String[] { ObjectName.class.getName() });
		// With no store registered, the current type reads as null.
		assertNull(SERVICE.getHttpSessionStoreService().getCurrentType());
		SERVICE.updateHttpSessionStore(store);
		// store still holds "FileSessionStore" from the earlier switch back, so that is the type
		// the update brings up.
		assertEquals("FileSessionStore", SERVICE.getHttpSessionStoreService().getCurrentType());
	}
}
