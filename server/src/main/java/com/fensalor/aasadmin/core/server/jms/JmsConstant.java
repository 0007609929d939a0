/*
 * Holds the string keys shared by the JMS admin code: j2eeType values for connection factories,
 * queues and topics, operation names, and per-kind lists of names to exclude. The exclusion lists
 * are filled once by static initializers when the class loads. Two static helpers map a j2eeType
 * to a name prefix and build an object-name query string.
 */
package com.fensalor.aasadmin.core.server.jms;

import java.util.ArrayList;
import java.util.Collection;

public final class JmsConstant {
	
	private JmsConstant() {};
	
	
	public static final String J2EE_JMS_RESOURCE = "JMSResource";
	
	public static final String J2EE_JMS_QUEUE = "JMSQueue";
	
	public static final String J2EE_JMS_TOPIC = "JMSTopic";

	public static final String JMS_SERVICE = "jms";

	public static final String TYPE_NAME_FACTORY = "连接器";

	public static final String TYPE_NAME_QUEUE = "队列";

	public static final String TYPE_NAME_TOPIC = "主题";

	public static final String OPERATION_START = "start";

	public static final String OPERATION_STOP = "stop";

	public static final String OPERATION_RESTART = "restart";

	public static final String OPERATION_REMOVE = "remove";
	
	public static final String OPERATION_REMOVE_RESOURCE = "removeResource";
	
	public static final Collection<String> FACTORY_EXCLUDE_NAMES = new ArrayList<>();

	public static final Collection<String> QUEUE_EXCLUDE_NAMES = new ArrayList<>();

	public static final Collection<String> TOPIC_EXCLUDE_NAMES = new ArrayList<>();


//	连接器排除队列
	static {
		FACTORY_EXCLUDE_NAMES.add("SYSTEM.ADMIN_CONNECTION_FACTORY");
	}

//	队列排除队列
	static {
		QUEUE_EXCLUDE_NAMES.add("SYSTEM.DEAD_LETTER");
		QUEUE_EXCLUDE_NAMES.add("SYSTEM.ADMIN_REQUEST_LETTER");
		QUEUE_EXCLUDE_NAMES.add("SYSTEM.ADMIN_REPLY_LETTER");
		QUEUE_EXCLUDE_NAMES.add("SYSTEM.FILE_TRANSPORT_REQUEST_LETTER");
		QUEUE_EXCLUDE_NAMES.add("SYSTEM.FILE_TRANSPORT_REPLY_LETTER");
	}
//	主题排除队列
	static {
		TOPIC_EXCLUDE_NAMES.add("SYSTEM");
		TOPIC_EXCLUDE_NAMES.add("SYSTEM.ADMIN_EVENT_TOPIC");
	}

	/**
	 * Uses serviceType.equals, so a null serviceType throws NullPointerException, and an
	 * unrecognised type returns an empty prefix; for example "JMSQueue" gives "jms/queue/".
	 */
	public static String getServicePrefix(String serviceType) {
		if (serviceType.equals(JmsConstant.J2EE_JMS_QUEUE)) {
			return "jms/queue/";
		} else if (serviceType.equals(JmsConstant.J2EE_JMS_TOPIC)) {
			return "jms/topic/";
		} else if (serviceType.equals(JmsConstant.J2EE_JMS_RESOURCE)) {
			return "jms/connectionFactory/";
		} else {
			return "";
		}
	}
	
	public static String getServiceObject(String serviceType,String name) {
		// For example ("JMSQueue", "orders") gives "j2ee:j2eeType=JMSQueue,name=orders,*"; both
		// values are inserted without escaping, and the trailing ",*" lets the pattern match names
		// with further key properties.
		return String.format("j2ee:j2eeType=%s,name=%s,*", serviceType, name);
	}

}
