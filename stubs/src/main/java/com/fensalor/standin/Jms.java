/*
 * Stand-in for the application server: JMS, in both flavours. AAS: the services
 * fensalor:name=JMS and fensalor:name=JMSMessageStoreProvider, and the queues, topics and connection
 * factories that the admin handle("jms", ...) ops create and remove as
 * j2ee:j2eeType=JMSQueue|JMSTopic|JMSResource,name=<n>. MQ: the service AMQServer and the resource
 * managers, which register and remove the resource MBean named by the config they are given.
 * A resource's attributes are the settings of its config class (Name read-only).
 */
package com.fensalor.standin;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import com.fensalor.mq.config.resource.ConnectionFactoryConfig;
import com.fensalor.mq.config.resource.LocalQueueConfig;
import com.fensalor.mq.config.resource.PublisherConfig;
import com.fensalor.mq.config.resource.ResourceConfig;
import com.fensalor.server.Config;

public final class Jms {

	private static final String MQ = "com.fensalor.mq:root=mxbeans,";

	/**
	 * 资源种类 (the path segment of handle) and the j2eeType of its MBean.
	 */
	private static final Map<String, String> TYPES = Map.of("queue", "JMSQueue", "topic", "JMSTopic",
			"connectionFactory", "JMSResource");

	private static final Map<String, String> CREATE_OPS = Map.of("createQueue", "queue", "createTopic", "topic",
			"createConnectionFactory", "connectionFactory");

	private static final Map<String, Function<String, ResourceConfig>> CONFIGS = Map.of("queue",
			LocalQueueConfig::new, "topic", PublisherConfig::new, "connectionFactory", ConnectionFactoryConfig::new);

	private Jms() {
	}

	static void register() throws Exception {
		StandIn.register("fensalor:name=JMS,j2eeType=Service", service("com.fensalor.jms.JMSService"));
		File store = new File(StandIn.home(), "store/jms");
		store.mkdirs();
		StandIn.register("fensalor:name=JMSMessageStoreProvider,j2eeType=Service",
				new ServiceMBean("com.fensalor.jms.store.FileMessageStoreProvider").attr("StoreDirectory", store.getPath())
						.readOnly("StateString", ServiceMBean.RUNNING));
		AdminService.handler("jms", Jms::handle);
		StandIn.register(MQ + "type=MQService,name=AMQServer", service("com.fensalor.mq.AMQServer"));
		manager("LocalQueueManager", LocalQueueConfig.class);
		manager("TopicManager", PublisherConfig.class);
		manager("JMSResourceManager", ConnectionFactoryConfig.class);
		// 系统资源: the server's own destinations and factory, which the console leaves out of its lists
		for (String[] system : new String[][] { { "queue", "SYSTEM.DEAD_LETTER" }, { "topic", "SYSTEM.ADMIN_EVENT_TOPIC" },
				{ "connectionFactory", "SYSTEM.ADMIN_CONNECTION_FACTORY" } }) {
			ResourceConfig config = CONFIGS.get(system[0]).apply(system[1]);
			StandIn.register(j2eeName(system[0], system[1]), resource(config));
			StandIn.register(config.getObjectName().toString(), resource(config));
		}
	}

	private static ServiceMBean service(String className) {
		return new ServiceMBean(className).attr("RouterName", Config.getServerName()).attr("RemoteRouters", "")
				.readOnly("StateString", ServiceMBean.RUNNING);
	}

	private static String j2eeName(String kind, String name) {
		return "j2ee:j2eeType=" + TYPES.get(kind) + ",name=" + name;
	}

	/**
	 * The admin handle target "jms" (createQueue, createTopic, createConnectionFactory with [name])
	 * and "jms/queue|topic|connectionFactory/<name>" (remove).
	 */
	private static Object handle(String path, String op, String[] args, Locale locale) throws Exception {
		if (path == null && CREATE_OPS.containsKey(op) && args.length == 1 && !args[0].isBlank()) {
			String kind = CREATE_OPS.get(op);
			String name = j2eeName(kind, args[0]);
			if (Config.getMBeanServer().isRegistered(StandIn.name(name))) {
				throw new Exception("JMS resource " + args[0] + " 已存在");
			}
			StandIn.register(name, resource(CONFIGS.get(kind).apply(args[0])));
			return null;
		}
		int slash = path == null ? -1 : path.indexOf('/');
		if (slash > 0 && TYPES.containsKey(path.substring(0, slash)) && "remove".equals(op)) {
			String name = j2eeName(path.substring(0, slash), path.substring(slash + 1));
			if (!Config.getMBeanServer().isRegistered(StandIn.name(name))) {
				throw new Exception("JMS resource " + path + " not found");
			}
			StandIn.unregister(name);
			return null;
		}
		throw new Exception("unsupported jms operation " + op + " on " + path);
	}

	/**
	 * A resource manager of the MQ flavour, for one config class.
	 */
	private static void manager(String name, Class<? extends ResourceConfig> type) {
		ServiceMBean manager = new ServiceMBean("com.fensalor.mq.resource." + name);
		manager.op("createResource", p -> {
			String resource = config(name, type, p).getObjectName().toString();
			if (Config.getMBeanServer().isRegistered(StandIn.name(resource))) {
				throw new Exception(resource + " 已存在");
			}
			StandIn.register(resource, resource((ResourceConfig) p[0]));
			return null;
		});
		manager.op("removeResource", p -> {
			String resource = config(name, type, p).getObjectName().toString();
			if (!Config.getMBeanServer().isRegistered(StandIn.name(resource))) {
				throw new Exception(resource + " not found");
			}
			StandIn.unregister(resource);
			return null;
		});
		StandIn.register(MQ + "type=Manager,name=" + name, manager);
	}

	private static ResourceConfig config(String manager, Class<? extends ResourceConfig> type, Object[] p)
			throws Exception {
		if (p.length != 1 || !type.isInstance(p[0]) || ((ResourceConfig) p[0]).getName() == null
				|| ((ResourceConfig) p[0]).getName().isBlank()) {
			throw new Exception(manager + " takes one named " + type.getSimpleName());
		}
		return (ResourceConfig) p[0];
	}

	/**
	 * A resource MBean whose attributes are the settings of the config, typed as its properties.
	 */
	static ServiceMBean resource(ResourceConfig config) throws Exception {
		ServiceMBean mbean = new ServiceMBean(config.getClass().getName());
		for (PropertyDescriptor d : Introspector.getBeanInfo(config.getClass(), Object.class).getPropertyDescriptors()) {
			if (d.getReadMethod() == null || d.getWriteMethod() == null) {
				continue;
			}
			String name = Character.toUpperCase(d.getName().charAt(0)) + d.getName().substring(1);
			Object value = d.getReadMethod().invoke(config);
			if ("Name".equals(name)) {
				mbean.readOnly(name, value);
			} else {
				mbean.attr(name, d.getPropertyType(), value);
			}
		}
		return mbean.readOnly("StateString", ServiceMBean.RUNNING);
	}
}
