/*
 * Stand-in for the application server: data sources. The admin service's "jdbc" handle target
 * makes and changes the j2ee:j2eeType=JDBCResource MBeans; testDataSource really connects with a
 * data source's driver, URL, user and password and runs the SQL, keeping its connection counters
 * and telling the JDBCTracer; isResouceExist and fetchJndiChildren look at the JNDI names bound by
 * the registered MBeans (their JndiName attribute) and by the JNDI resources.
 */
package com.fensalor.standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.Principal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import com.fensalor.jdbc.trace.JDBCNotificationInfo;
import com.fensalor.security.Group;
import com.fensalor.server.Config;
import org.apache.catalina.realm.GenericPrincipal;

public final class DataSources {

	private static final Logger LOG = Logger.getLogger(DataSources.class.getName());

	static final String TRACER = "fensalor:name=JDBCTracer,j2eeType=Service";

	static final String TRACER_CLASS = "com.fensalor.jdbc.trace.JDBCTracerService";

	/** JSR-77 states */
	private static final int RUNNING = 1;

	private static final int STOPPED = 3;

	private static final Map<String, ServiceMBean> SOURCES = new ConcurrentHashMap<String, ServiceMBean>();

	private static volatile ServiceMBean tracer;

	private DataSources() {
	}

	static void register() {
		ServiceManager.factory(TRACER_CLASS, DataSources::tracer);
		StandIn.register(TRACER, ServiceManager.create(TRACER_CLASS));
		AdminService.handler("jdbc", DataSources::handle);
		AdminService.mbean().op("testDataSource", p -> test((String) p[0], (String) p[1]))
				.op("isResouceExist", p -> isBound((String) p[0]))
				.op("fetchJndiChildren", p -> children((String) p[0]));
	}

	private static ServiceMBean tracer() {
		ServiceMBean t = new ServiceMBean(TRACER_CLASS).attr("TraceAllow", Boolean.FALSE)
				.attr("StackTraceAllow", Boolean.FALSE).attr("CheckAbandoned", Boolean.FALSE)
				.attr("CheckAbandonedTimeout", 60).attr("RemoveAbandoned", Boolean.FALSE).attr("MaxDuration", 0)
				.readOnly("StateString", ServiceMBean.RUNNING);
		tracer = t;
		return t;
	}

	private static String objectName(String ds) {
		return "j2ee:j2eeType=JDBCResource,name=" + ds + ",J2EEServer=" + Config.getServerName();
	}

	/**
	 * jdbc: addJdbcResource [ds]; jdbc/&lt;ds&gt;: remove, setProperty [k, v], removeProperty [k],
	 * add/removeRemoteUser [user], add/removeRemoteGroup [group].
	 */
	private static synchronized Object handle(String path, String op, String[] a, Locale locale) throws Exception {
		if (path == null && "addJdbcResource".equals(op)) {
			if (SOURCES.containsKey(a[0])) {
				throw new Exception("数据源 " + a[0] + " 已存在");
			}
			SOURCES.put(a[0], StandIn.register(objectName(a[0]), resource(a[0])));
			return null;
		}
		ServiceMBean ds = path == null ? null : SOURCES.get(path);
		if (ds == null) {
			throw new Exception("数据源 " + path + " 不存在");
		}
		switch (op) {
		case "remove":
			StandIn.unregister(objectName(path));
			SOURCES.remove(path);
			break;
		case "setProperty":
		case "removeProperty":
			Map<String, String> properties = new HashMap<String, String>(properties(ds));
			if ("setProperty".equals(op) && a[1] != null) {
				properties.put(a[0], a[1]);
			} else {
				properties.remove(a[0]);
			}
			ds.set("ConnectionProperties", properties);
			break;
		case "addRemoteUser":
		case "removeRemoteUser":
			acl(ds, new GenericPrincipal(a[0], null, null), op.startsWith("add"));
			break;
		case "addRemoteGroup":
		case "removeRemoteGroup":
			acl(ds, new Group(a[0]), op.startsWith("add"));
			break;
		default:
			throw new Exception("unknown jdbc operation " + op);
		}
		return null;
	}

	private static ServiceMBean resource(String name) {
		ServiceMBean ds = new ServiceMBean("com.fensalor.jdbc.JDBCResource").readOnly("Name", name)
				.attr("JndiName", String.class, null).attr("DriverClassName", String.class, null)
				.attr("DriverClassPath", String.class, null).attr("URL", String.class, null).attr("MaxPoolSize", 0)
				.readOnly("ConnectionProperties", new HashMap<String, String>())
				.readOnly("RemoteACL", new Principal[0]).readOnly("StateString", ServiceMBean.STOPPED);
		for (String gauge : new String[] { "State", "CurrentConnectionCount", "CurrentAvailableConnectionCount",
				"MaxConnectionCount" }) {
			ds.readOnly(gauge, 0);
		}
		for (String counter : new String[] { "StartTime", "CreateCount", "CloseCount", "TimeoutCount",
				"AbandonCount", "WaitCount", "MaxTimeWaited", "MaxTimeUsed" }) {
			ds.readOnly(counter, 0L);
		}
		ds.set("State", STOPPED);
		ds.op("start", p -> state(ds, true)).op("restart", p -> state(ds, true)).op("stop", p -> state(ds, false));
		return ds;
	}

	private static Object state(ServiceMBean ds, boolean running) {
		ds.set("StateString", running ? ServiceMBean.RUNNING : ServiceMBean.STOPPED);
		ds.set("State", running ? RUNNING : STOPPED);
		if (running) {
			ds.set("StartTime", System.currentTimeMillis());
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> properties(ServiceMBean ds) {
		return (Map<String, String>) ds.get("ConnectionProperties");
	}

	private static void acl(ServiceMBean ds, Principal principal, boolean add) {
		List<Principal> acl = new ArrayList<Principal>();
		for (Principal p : (Principal[]) ds.get("RemoteACL")) {
			if (p.getClass() != principal.getClass() || !p.getName().equals(principal.getName())) {
				acl.add(p);
			}
		}
		if (add) {
			acl.add(principal);
		}
		ds.set("RemoteACL", acl.toArray(new Principal[0]));
	}

	/**
	 * Opens a connection of the data source bound at jndi and runs the SQL on it: true when it ran,
	 * false when the data source is stopped, its driver or database refused, or the SQL failed.
	 */
	private static Boolean test(String jndi, String sql) throws Exception {
		ServiceMBean ds = null;
		for (ServiceMBean s : SOURCES.values()) {
			if (jndi.equals(s.get("JndiName"))) {
				ds = s;
			}
		}
		if (ds == null) {
			throw new Exception("JNDI名 " + jndi + " 上没有数据源");
		}
		if (!ds.isRunning()) {
			LOG.warning("data source " + ds.get("Name") + " is stopped");
			return Boolean.FALSE;
		}
		Properties info = new Properties();
		for (String key : new String[] { "user", "password" }) {
			if (properties(ds).get(key) != null) {
				info.setProperty(key, properties(ds).get(key));
			}
		}
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		try (URLClassLoader loader = new URLClassLoader(urls((String) ds.get("DriverClassPath")),
				parent != null ? parent : DataSources.class.getClassLoader())) {
			Driver driver = (Driver) Class.forName((String) ds.get("DriverClassName"), true, loader)
					.getDeclaredConstructor().newInstance();
			Connection connection = driver.connect((String) ds.get("URL"), info);
			if (connection == null) {
				throw new IllegalArgumentException("the driver does not take URL " + ds.get("URL"));
			}
			return run(ds, connection, sql);
		} catch (Exception e) {
			LOG.log(Level.WARNING, "data source " + ds.get("Name") + " failed its test", e);
			return Boolean.FALSE;
		}
	}

	private static URL[] urls(String classPath) throws Exception {
		List<URL> urls = new ArrayList<URL>();
		for (String entry : classPath == null ? new String[0] : classPath.split("[,;" + File.pathSeparator + "]")) {
			if (!entry.trim().isEmpty()) {
				urls.add(new File(entry.trim()).toURI().toURL());
			}
		}
		return urls.toArray(new URL[0]);
	}

	private static Boolean run(ServiceMBean ds, Connection connection, String sql) throws Exception {
		long opened = System.currentTimeMillis();
		count(ds, 1, 0);
		long start = System.currentTimeMillis();
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
			trace(ds, sql, "execute", start);
			return Boolean.TRUE;
		} catch (Exception e) {
			trace(ds, sql, "exception", start);
			throw e;
		} finally {
			connection.close();
			count(ds, -1, System.currentTimeMillis() - opened);
		}
	}

	private static void count(ServiceMBean ds, int delta, long used) {
		synchronized (ds) {
			int current = (Integer) ds.get("CurrentConnectionCount") + delta;
			ds.set("CurrentConnectionCount", current);
			if (delta > 0) {
				ds.set("CreateCount", (Long) ds.get("CreateCount") + 1);
				ds.set("MaxConnectionCount", Math.max(current, (Integer) ds.get("MaxConnectionCount")));
			} else {
				ds.set("CloseCount", (Long) ds.get("CloseCount") + 1);
				ds.set("MaxTimeUsed", Math.max(used, (Long) ds.get("MaxTimeUsed")));
			}
		}
	}

	/**
	 * Tells the JDBCTracer's listeners about a statement run, when tracing is allowed.
	 */
	private static void trace(ServiceMBean ds, String sql, String eventType, long start) {
		ServiceMBean t = tracer;
		if (t == null || !t.isRunning() || !Boolean.TRUE.equals(t.get("TraceAllow"))
				|| !Config.getMBeanServer().isRegistered(StandIn.name(TRACER))) {
			return;
		}
		StackTraceElement[] stack = Boolean.TRUE.equals(t.get("StackTraceAllow"))
				? Thread.currentThread().getStackTrace() : null;
		t.emit("jdbc.trace." + eventType, new JDBCNotificationInfo(sql, eventType, (String) ds.get("Name"), stack,
				start, System.currentTimeMillis()), sql);
	}

	/**
	 * The bound JNDI names, each with its row [name, class name, hash code, string form].
	 */
	private static Map<String, String[]> bound() {
		Map<String, String[]> names = new TreeMap<String, String[]>();
		MBeanServer server = Config.getMBeanServer();
		for (ObjectName on : server.queryNames(null, null)) {
			try {
				for (MBeanAttributeInfo attribute : server.getMBeanInfo(on).getAttributes()) {
					Object jndi = "JndiName".equals(attribute.getName()) ? server.getAttribute(on, "JndiName") : null;
					if (jndi instanceof String && !((String) jndi).isEmpty()) {
						names.put((String) jndi, new String[] { (String) jndi, server.getMBeanInfo(on).getClassName(),
								Integer.toHexString(on.hashCode()), on.toString() });
					}
				}
			} catch (Exception e) {
				LOG.log(Level.FINE, "no JNDI name read from " + on, e);
			}
		}
		for (Map<String, Object> resource : JndiResources.all()) {
			String jndi = (String) resource.get("jndiName");
			names.put(jndi, new String[] { jndi, String.valueOf(resource.get("resourceType")),
					Integer.toHexString(resource.hashCode()), String.valueOf(resource.get("description")) });
		}
		return names;
	}

	private static Boolean isBound(String jndi) {
		for (String name : bound().keySet()) {
			if (name.equals(jndi) || name.startsWith(jndi + "/")) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * The children of a JNDI context ("" is the root): bound names and the contexts above them.
	 */
	private static List<String[]> children(String name) {
		String prefix = name.isEmpty() ? "" : name + "/";
		Map<String, String[]> rows = new LinkedHashMap<String, String[]>();
		for (Map.Entry<String, String[]> e : bound().entrySet()) {
			String jndi = e.getKey();
			if (jndi.startsWith(prefix) && jndi.length() > prefix.length()) {
				int slash = jndi.indexOf('/', prefix.length());
				String child = slash < 0 ? jndi : jndi.substring(0, slash);
				rows.putIfAbsent(child, slash < 0 ? e.getValue()
						: new String[] { child, "javax.naming.Context", Integer.toHexString(child.hashCode()), child });
			}
		}
		return new ArrayList<String[]>(rows.values());
	}
}
