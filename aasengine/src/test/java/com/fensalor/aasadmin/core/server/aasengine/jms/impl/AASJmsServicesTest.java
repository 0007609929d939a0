/*
 * Drives the four AAS JMS services end to end against one shared server: first the service
 * settings, then create, read, filtered list, update, stop, start, restart and remove for queues,
 * topics and connection factories. All four service objects are static and get their JMX factories
 * once in start, so every test shares them and the server state they change. Each test removes
 * what it creates, which keeps the unfiltered list checks in the other tests exact. The config and
 * names helpers are public static so the MQ tests can reuse them.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.config.model.JMSServiceConfig;
import com.fensalor.aasadmin.core.server.jms.JmsExistException;
import com.fensalor.aasadmin.core.server.jms.JmsOperationException;
import com.fensalor.aasadmin.core.server.jms.model.JMSResource;
import com.fensalor.aasadmin.core.server.jms.model.JmsConfig;
import com.fensalor.aasadmin.core.server.jms.model.JmsFactoryConfig;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;
import com.fensalor.standin.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * JMS, AAS flavour: the service settings, and queues, topics and connection factories created,
 * listed with filters, updated, stopped, started, restarted and removed.
 */
public class AASJmsServicesTest {

	private static final AASJmsServiceImpl JMS = new AASJmsServiceImpl();

	private static final AASJmsQueueServiceImpl QUEUES = new AASJmsQueueServiceImpl();

	private static final AASJmsTopicServiceImpl TOPICS = new AASJmsTopicServiceImpl();

	private static final AASJmsFactoryServiceImpl FACTORIES = new AASJmsFactoryServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		// Each service gets its own AASJmxFactory; in local mode getConnection returns the
		// server's MBeanServer, so all four services talk to the same server.
		JMS.setJmxFactory(new AASJmxFactory());
		QUEUES.setJmxFactory(new AASJmxFactory());
		TOPICS.setJmxFactory(new AASJmxFactory());
		FACTORIES.setJmxFactory(new AASJmxFactory());
	}

	/**
	 * Builds a minimal queue or topic config with only name, JNDI name and cache size set; every
	 * other field keeps JmsConfig's default.
	 */
	public static JmsConfig config(String name, String jndiName, int cacheSize) {
		JmsConfig config = new JmsConfig();
		config.setName(name);
		config.setJndiName(jndiName);
		config.setCacheSize(cacheSize);
		return config;
	}

	/**
	 * Maps resources to their names in list order, so the tests can compare plain string lists; an
	 * empty input gives an empty list.
	 */
	public static List<String> names(List<? extends JMSResource> resources) {
		List<String> names = new ArrayList<>();
		resources.forEach(r -> names.add(r.getName()));
		return names;
	}

	@Test
	void serviceSettingsAndLifecycle() {
		JMSServiceConfig config = JMS.getJmsService();
		config.setRouterName("router-a");
		config.setRemoteRouters("router-b");
		config.setStoreDirectory("target/jms-store");
		JMS.updateJmsService(config);
		JMSServiceConfig read = JMS.getJmsService();
		// The four values go into one list so a single failure message shows them all; the service
		// must still read as Running after the update.
		assertEquals(List.of("router-a", "router-b", "target/jms-store", "Running"),
				List.of(read.getRouterName(), read.getRemoteRouters(), read.getStoreDirectory(), read.getStateString()));
		// Stop, then start, then restart: the final Running check shows that a restart leaves a
		// started service running.
		JMS.stopJmsService();
		assertEquals("Stopped", JMS.getJmsService().getStateString());
		JMS.startJmsService();
		JMS.restartJmsService();
		assertEquals("Running", JMS.getJmsService().getStateString());
	}

	@Test
	void queueLifecycle() throws Exception {
		JmsConfig queue = config("orders", "jms/aas/orders", 64);
		QUEUES.createJmsQueue(queue);
		// the server's own SYSTEM.DEAD_LETTER is left out
		assertEquals(List.of("orders"), names(QUEUES.listJmsQueue()));
		// A taken name with an unused JNDI name fails with JmsExistException, and an unused name
		// with a taken JNDI name fails with JNDINameExistsException, so each kind of clash is
		// checked on its own.
		assertThrows(JmsExistException.class, () -> QUEUES.createJmsQueue(config("orders", "jms/aas/other", 1)));
		assertThrows(JNDINameExistsException.class, () -> QUEUES.createJmsQueue(config("orders2", "jms/aas/orders", 1)));
		// The same config object is changed and sent back, and reading by name then shows the new
		// cache size of 128.
		queue.setCacheSize(128);
		QUEUES.updateJmsQueue(queue);
		assertEquals(128, QUEUES.getJmsQueue("orders").getCacheSize());
		QUEUES.stopJmsQueue("orders");
		// Name fragment and state filter combine: "ord" with Stopped finds the stopped queue,
		// while a null name with Running finds nothing, so a null name applies no name filter.
		assertEquals(List.of("orders"), names(QUEUES.listJmsQueue("ord", "Stopped")));
		assertEquals(List.of(), names(QUEUES.listJmsQueue(null, "Running")));
		QUEUES.startJmsQueue("orders");
		QUEUES.restartJmsQueue("orders");
		// A null state applies no state filter, so the restarted queue is found on its name
		// fragment alone.
		assertEquals(List.of("orders"), names(QUEUES.listJmsQueue("ord", null)));
		QUEUES.removeJmsQueue("orders");
		assertEquals(List.of(), names(QUEUES.listJmsQueue()));
		// Removing a queue that is already gone fails with JmsOperationException instead of doing
		// nothing.
		assertThrows(JmsOperationException.class, () -> QUEUES.removeJmsQueue("orders"));
	}

	@Test
	void topicLifecycle() throws Exception {
		JmsConfig topic = config("prices", "jms/aas/prices", 16);
		TOPICS.createJmsTopic(topic);
		assertEquals(List.of("prices"), names(TOPICS.listJmsTopic()));
		// Only the description changes here, which shows that update carries fields other than
		// cache size.
		topic.setDescription("price changes");
		TOPICS.updateJmsTopic(topic);
		assertEquals("price changes", TOPICS.getJmsTopic("prices").getDescription());
		TOPICS.stopJmsTopic("prices");
		assertEquals(List.of("prices"), names(TOPICS.listJmsTopic(null, "Stopped")));
		// A fragment found in no topic name gives an empty list even without a state filter.
		assertEquals(List.of(), names(TOPICS.listJmsTopic("x", null)));
		TOPICS.startJmsTopic("prices");
		TOPICS.restartJmsTopic("prices");
		assertEquals(List.of("prices"), names(TOPICS.listJmsTopic("pri", "Running")));
		TOPICS.removeJmsTopic("prices");
		assertEquals(List.of(), names(TOPICS.listJmsTopic()));
	}

	@Test
	void connectionFactoryLifecycle() throws Exception {
		JmsFactoryConfig factory = new JmsFactoryConfig();
		factory.setName("cf1");
		factory.setJndiName("jms/aas/cf1");
		// Port, time to live and anonymous flag are read back below. The L suffix boxes the time
		// to live as a Long, because an Integer 60000 would not be equal to a Long in List.equals.
		factory.setServerPort(6889);
		factory.setDefaultTimeToLive(60000L);
		factory.setAnonymous(true);
		FACTORIES.createJmsFactory(factory);
		JmsFactoryConfig read = FACTORIES.getJmsFactory("cf1");
		assertEquals(List.of(6889, 60000L, true), List.of(read.getServerPort(), read.getDefaultTimeToLive(), read.isAnonymous()));
		factory.setClientID("client-1");
		FACTORIES.updateJmsFactory(factory);
		assertEquals("client-1", FACTORIES.getJmsFactory("cf1").getClientID());
		FACTORIES.stopJmsFactory("cf1");
		// The "cf" fragment with Stopped finds cf1 only while it is stopped.
		assertEquals(List.of("cf1"), names(FACTORIES.listJmsFactory("cf", "Stopped")));
		FACTORIES.startJmsFactory("cf1");
		FACTORIES.restartJmsFactory("cf1");
		// the server's SYSTEM.ADMIN_CONNECTION_FACTORY is left out
		assertEquals(List.of("cf1"), names(FACTORIES.listJmsFactory(null, "Running")));
		// After removal the unfiltered list is empty.
		FACTORIES.removeJmsFactory("cf1");
		assertEquals(List.of(), names(FACTORIES.listJmsFactory()));
	}
}
