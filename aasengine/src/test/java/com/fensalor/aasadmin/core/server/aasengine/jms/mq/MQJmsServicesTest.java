/*
 * Runs the same lifecycle checks as the AAS JMS tests against the MQ service implementations,
 * reusing that class's config and names helpers. The four services are static, get their JMX
 * factories once in start and are shared, so each test removes what it creates to keep the
 * unfiltered lists exact. Some results differ from the AAS flavour: the queue's expiry check
 * interval is stored on create, a second remove fails with MBeanInvokeException, and a new factory
 * reads as Running straight after create.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.mq;

import static com.fensalor.aasadmin.core.server.aasengine.jms.impl.AASJmsServicesTest.config;
import static com.fensalor.aasadmin.core.server.aasengine.jms.impl.AASJmsServicesTest.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.config.model.JMSServiceConfig;
import com.fensalor.aasadmin.core.server.jms.JmsExistException;
import com.fensalor.aasadmin.core.server.jms.model.JmsConfig;
import com.fensalor.aasadmin.core.server.jms.model.JmsFactoryConfig;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;
import com.fensalor.standin.StandIn;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * JMS, MQ flavour: the MQ service settings, and local queues, publisher topics and connection
 * factories made and removed by the resource managers.
 */
class MQJmsServicesTest {

	private static final MQServiceImpl JMS = new MQServiceImpl();

	private static final MQQueueServiceImpl QUEUES = new MQQueueServiceImpl();

	private static final MQTopicServiceImpl TOPICS = new MQTopicServiceImpl();

	private static final MQFactoryServiceImpl FACTORIES = new MQFactoryServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		// Each MQ service gets its own AASJmxFactory, so all four reach the server's MBeanServer
		// in local mode.
		JMS.setJmxFactory(new AASJmxFactory());
		QUEUES.setJmxFactory(new AASJmxFactory());
		TOPICS.setJmxFactory(new AASJmxFactory());
		FACTORIES.setJmxFactory(new AASJmxFactory());
	}

	@Test
	void serviceSettingsAndLifecycle() {
		JMSServiceConfig config = JMS.getJmsService();
		// Only the router name is changed and checked; the other settings are sent back just as
		// they were read.
		config.setRouterName("mq-router");
		JMS.updateJmsService(config);
		assertEquals("mq-router", JMS.getJmsService().getRouterName());
		// A stop shows Stopped, and start followed by restart must end in Running.
		JMS.stopJmsService();
		assertEquals("Stopped", JMS.getJmsService().getStateString());
		JMS.startJmsService();
		JMS.restartJmsService();
		assertEquals("Running", JMS.getJmsService().getStateString());
	}

	@Test
	void queueLifecycle() throws Exception {
		JmsConfig queue = config("mq.orders", "jms/mq/orders", 64);
		// Set before create, so reading back 30 shows that create keeps this field, and not only
		// update.
		queue.setExpiryCheckInterval(30);
		QUEUES.createJmsQueue(queue);
		assertEquals(30, QUEUES.getJmsQueue("mq.orders").getExpiryCheckInterval());
		// the server's own SYSTEM.DEAD_LETTER is left out
		assertEquals(List.of("mq.orders"), names(QUEUES.listJmsQueue()));
		// A duplicate name and a duplicate JNDI name are rejected with different exceptions, and
		// each clash is tried with the other key unused.
		assertThrows(JmsExistException.class, () -> QUEUES.createJmsQueue(config("mq.orders", "jms/mq/other", 1)));
		assertThrows(JNDINameExistsException.class, () -> QUEUES.createJmsQueue(config("mq.x", "jms/mq/orders", 1)));
		queue.setCacheSize(128);
		QUEUES.updateJmsQueue(queue);
		assertEquals(128, QUEUES.getJmsQueue("mq.orders").getCacheSize());
		QUEUES.stopJmsQueue("mq.orders");
		// The name filter matches a fragment anywhere in the name: "orders" here sits inside
		// "mq.orders", while "mq" below matches at the start.
		assertEquals(List.of("mq.orders"), names(QUEUES.listJmsQueue("orders", "Stopped")));
		assertEquals(List.of(), names(QUEUES.listJmsQueue(null, "Running")));
		QUEUES.startJmsQueue("mq.orders");
		QUEUES.restartJmsQueue("mq.orders");
		assertEquals(List.of("mq.orders"), names(QUEUES.listJmsQueue("mq", null)));
		QUEUES.removeJmsQueue("mq.orders");
		assertEquals(List.of(), names(QUEUES.listJmsQueue()));
		// A second remove of the same queue fails with MBeanInvokeException from the MBean call.
		assertThrows(MBeanInvokeException.class, () -> QUEUES.removeJmsQueue("mq.orders"));
	}

	@Test
	void topicLifecycle() throws Exception {
		JmsConfig topic = config("mq.prices", "jms/mq/prices", 16);
		TOPICS.createJmsTopic(topic);
		assertEquals(List.of("mq.prices"), names(TOPICS.listJmsTopic()));
		topic.setDescription("price changes");
		TOPICS.updateJmsTopic(topic);
		assertEquals("price changes", TOPICS.getJmsTopic("mq.prices").getDescription());
		TOPICS.stopJmsTopic("mq.prices");
		assertEquals(List.of("mq.prices"), names(TOPICS.listJmsTopic(null, "Stopped")));
		// A fragment found in no topic name gives an empty list.
		assertEquals(List.of(), names(TOPICS.listJmsTopic("x", null)));
		TOPICS.startJmsTopic("mq.prices");
		TOPICS.restartJmsTopic("mq.prices");
		// Both filters apply at once, so the fragment and the Running state must both match.
		assertEquals(List.of("mq.prices"), names(TOPICS.listJmsTopic("pri", "Running")));
		TOPICS.removeJmsTopic("mq.prices");
		assertEquals(List.of(), names(TOPICS.listJmsTopic()));
	}

	@Test
	void connectionFactoryLifecycle() throws Exception {
		JmsFactoryConfig factory = new JmsFactoryConfig();
		factory.setName("mq.cf1");
		factory.setJndiName("jms/mq/cf1");
		factory.setServerPort(6890);
		factory.setDefaultTimeToLive(60000L);
		// The secure flag is read back below together with the port and time to live.
		factory.setSecure(true);
		FACTORIES.createJmsFactory(factory);
		JmsFactoryConfig read = FACTORIES.getJmsFactory("mq.cf1");
		// The state is read straight after create with no start call, so a new factory is expected
		// to be Running already.
		assertEquals(List.of(6890, 60000L, true, "Running"),
				List.of(read.getServerPort(), read.getDefaultTimeToLive(), read.isSecure(), read.getStateString()));
		// The pool size is changed on the same config, and the config is sent back with its name
		// unchanged.
		factory.setMaxPoolSize(20);
		FACTORIES.updateJmsFactory(factory);
		assertEquals(20, FACTORIES.getJmsFactory("mq.cf1").getMaxPoolSize());
		FACTORIES.stopJmsFactory("mq.cf1");
		assertEquals(List.of("mq.cf1"), names(FACTORIES.listJmsFactory("cf", "Stopped")));
		FACTORIES.startJmsFactory("mq.cf1");
		FACTORIES.restartJmsFactory("mq.cf1");
		// the server's SYSTEM.ADMIN_CONNECTION_FACTORY is left out
		assertEquals(List.of("mq.cf1"), names(FACTORIES.listJmsFactory(null, "Running")));
		// After removal the unfiltered list is empty again.
		FACTORIES.removeJmsFactory("mq.cf1");
		assertEquals(List.of(), names(FACTORIES.listJmsFactory()));
	}
}
