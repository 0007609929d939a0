/*
 * Reads and writes HTTP web, session and session-store settings as attributes of MBeans under
 * fixed object names, using the connection from the inherited factory. Every update rejects a null
 * config with IllegalArgumentException. The session-store update maps the chosen store type to an
 * implementing class and to the attributes that type uses. It replaces the MBean through the
 * service manager only when the type differs from what getHttpSessionStoreService reports, then
 * writes those attributes and invokes restart. Reading the store maps the registered MBean's class
 * name back to one of the same four type strings.
 */
package com.fensalor.aasadmin.core.server.aasengine.http;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.http.HttpServerConfig;
import com.fensalor.aasadmin.core.server.http.HttpSessionConfig;
import com.fensalor.aasadmin.core.server.http.HttpSessionStoreConfig;
import com.fensalor.aasadmin.core.server.http.HttpWebConfig;

import java.util.ArrayList;
import java.util.Collection;

import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;

/**
 * http web service config impl in AAS Server.
 * 
 */
public class AASHttpServerServiceImpl extends AbstractJMXBasedService implements HttpServerConfig {

	/**
	 * Service manager whose operations stop, unregister, create and persist services in
	 * createSessionStoreConfig.
	 */
	private static final String DEFAULT_DOMAIN_SERVICE_MANAGER = "DefaultDomain:type=ServiceManager";
	private static final String FENSALOR_HTTP_SESSION_STORE_SERVICE = "fensalor:name=HttpSessionStore,j2eeType=Service";
	private static final String FENSALOR_HTTP_SESSION_SERVICE = "fensalor:name=HttpSession,j2eeType=Service";

	/**
	 * fensalor Web J2EE Service name
	 */
	private static final String FENSALOR_WEB_J2EE_SERVICE = "fensalor:name=Web,j2eeType=Service";

	@Override
	public void updateHttpWebService(HttpWebConfig config) {
		if (config == null) {
			throw new IllegalArgumentException("http web param instance invalid");
		}
		// Null flags become Boolean.FALSE before the write, so the values sent for these two
		// attributes are never null.
		if(config.getKeepAlive() == null) {
			config.setKeepAlive(Boolean.FALSE);
		}
		if(config.getEnableLog() == null) {
			config.setEnableLog(Boolean.FALSE);
		}
		MBeanInvokeUtils.updateMBeanAttributes(jmxFactory.getConnection(), FENSALOR_WEB_J2EE_SERVICE, config);
	}

	@Override
	public void updateHttpSession(HttpSessionConfig config) {
		if (config == null) {
			throw new IllegalArgumentException("param instance invalid");
		}
		MBeanInvokeUtils.updateMBeanAttributes(jmxFactory.getConnection(), FENSALOR_HTTP_SESSION_SERVICE, config);
	}
	
	/**
	 * When the store type changes, the old MBean is stopped and unregistered
	 * and a new one is created under the same name; then the attributes are
	 * updated and the service is restarted.
	 * 
	 */
	@Override
	public void updateHttpSessionStore(HttpSessionStoreConfig config) {
		if (config == null) {
			throw new IllegalArgumentException("param instance invalid");
		}
		
		// The type picks both the class and the attribute subset. For example, "SQLSessionStore"
		// gives SQLSessionStoreService with DataSourceName, TableName and CreateTableSQL. Any
		// other value, null included, leaves currentClassName null and attrNames empty.
		final String currentType = config.getCurrentType();
		String currentClassName = null;
		Collection<String> attrNames = new ArrayList<String>();
		
		// create param only for the type of service
		if("FileSessionStore".equals(currentType) || "DBSessionStore".equals(currentType)) {
			if("FileSessionStore".equals(currentType)) {
				currentClassName = "com.fensalor.web.session.FileSessionStoreService";
			} else {
				currentClassName = "com.fensalor.web.session.DBSessionStoreService";
			}
			// File and DB stores differ only in class name and write the same four attributes.
			attrNames.add("RebuildStoreOnShutDown");
			attrNames.add("RebuildStoreOnMaxFileSize");
			attrNames.add("RebuildStoreOnSchedule");
			attrNames.add("Directory");
		} else if ("SQLSessionStore".equals(currentType)) {
			currentClassName = "com.fensalor.web.session.SQLSessionStoreService";
			attrNames.add("DataSourceName");
			attrNames.add("TableName");
			attrNames.add("CreateTableSQL");
		} else if ("CacheSessionStore".equals(currentType)) {
			currentClassName = "com.fensalor.web.session.CacheSessionStoreService";
			attrNames.add("ServerAddress");
			attrNames.add("BackupServerAddress");
			attrNames.add("ConnectionPoolSize");
			attrNames.add("BinaryProtocol");
			attrNames.add("TokyoTyrant");
			attrNames.add("ConsistentHash");
		}
		
		final MBeanServerConnection conn = jmxFactory.getConnection();
		// The store as currently registered is read here; when nothing is registered this is a
		// freshly constructed config rather than MBean data.
		final HttpSessionStoreConfig perConfig = getHttpSessionStoreService();
		// 1、stop and unregister current one, create a new MBean
		if(!StringUtils.equals(perConfig.getCurrentType(), config.getCurrentType())) {
			createSessionStoreConfig(currentClassName);
		}
		// 2、update the attributes and restart the service
		final String objName = FENSALOR_HTTP_SESSION_STORE_SERVICE;
		// Only the attributes listed for the selected type are written, and restart is invoked
		// after them on the same object name.
		MBeanInvokeUtils.updateMBeanAttributes(conn, objName, attrNames, config);
		MBeanInvokeUtils.invoke(conn, objName, "restart", new Object[0], new String[0]);
	}

	@Override
	public HttpWebConfig getHttpWebService() {
		return (HttpWebConfig) MBeanInvokeUtils.getMBeanAttributes(jmxFactory.getConnection(), FENSALOR_WEB_J2EE_SERVICE, HttpWebConfig.class);
	}

	@Override
	public HttpSessionConfig getHttpSessionService() {
		return (HttpSessionConfig) MBeanInvokeUtils.getMBeanAttributes(jmxFactory.getConnection(), FENSALOR_HTTP_SESSION_SERVICE, HttpSessionConfig.class);
	}

	@Override
	public HttpSessionStoreConfig getHttpSessionStoreService() {
		final MBeanServerConnection conn = jmxFactory.getConnection();
		// An unregistered store returns an empty config without calling getMBeanInfo on a name
		// that is not there.
		final boolean registered = MBeanInvokeUtils.isRegistered(conn, FENSALOR_HTTP_SESSION_STORE_SERVICE);
		if(!registered) {
			return new HttpSessionStoreConfig();
		}
		
		MBeanInfo info = null;
		try {
			// Any failure reading MBeanInfo is wrapped in MBeanInvokeException carrying the object
			// name.
			info = conn.getMBeanInfo(MBeanInvokeUtils.buildObjectName(FENSALOR_HTTP_SESSION_STORE_SERVICE));
		} catch (Exception e) {
			throw new MBeanInvokeException(e, new Object[] {FENSALOR_HTTP_SESSION_STORE_SERVICE});
		}
		final String className = info.getClassName();
		
		HttpSessionStoreConfig config = (HttpSessionStoreConfig) MBeanInvokeUtils.getMBeanAttributes(conn, FENSALOR_HTTP_SESSION_STORE_SERVICE, HttpSessionStoreConfig.class);
		// A class name not in this list leaves currentType as set by the attribute read.
		if("com.fensalor.web.session.FileSessionStoreService".equals(className)) {
			config.setCurrentType("FileSessionStore");
		} else if("com.fensalor.web.session.DBSessionStoreService".equals(className)) {
			config.setCurrentType("DBSessionStore");
		} else if("com.fensalor.web.session.SQLSessionStoreService".equals(className)) {
			config.setCurrentType("SQLSessionStore");
		} else if("com.fensalor.web.session.CacheSessionStoreService".equals(className)) {
			config.setCurrentType("CacheSessionStore");
		}
		return config;
	}
	
	/**
	 * create a new MBean of SessionStoreService
	 */
	private boolean createSessionStoreConfig(String className) {
		// The same object name is unregistered and then recreated, so the new MBean takes the old
		// one's place.
		final ObjectName objectName = MBeanInvokeUtils.buildObjectName(FENSALOR_HTTP_SESSION_STORE_SERVICE);
		final ObjectName serviceName = MBeanInvokeUtils.buildObjectName(DEFAULT_DOMAIN_SERVICE_MANAGER);
		final MBeanServerConnection conn = jmxFactory.getConnection();
		
		final boolean registered = MBeanInvokeUtils.isRegistered(conn, objectName.toString());
		Object[] params = null;
		// An existing MBean is stopped before the service manager unregisters it. With none
		// registered, creation happens directly. saveConfig then persists the change, and the
		// method returns true whenever no call throws.
		if(registered) {
			params = new Object[] {objectName};
			MBeanInvokeUtils.invoke(conn, objectName, "stop", new Object[0]);
			MBeanInvokeUtils.invoke(conn, serviceName, "unregisterService", params);
		}
		
		params = new Object[] {className, objectName};
		MBeanInvokeUtils.invoke(conn, serviceName, "createService", params);
		MBeanInvokeUtils.invoke(conn, serviceName, "saveConfig", new Object[0]);
		return true;
	}
}
