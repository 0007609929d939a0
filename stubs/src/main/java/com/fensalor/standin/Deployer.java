/*
 * Stand-in for the application server: the deployer service fensalor:name=J2EEDeployer,j2eeType=Service
 * and the JSR-77 MBeans (J2EEApplication, WebModule, Servlet) of the applications that run in the
 * embedded Tomcat. Every context of Tomcat's host is listed as an application, the console itself
 * included (named after its context path); the deployer adds wars to the host and removes them.
 */
package com.fensalor.standin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;
import javax.servlet.ServletException;

import org.apache.catalina.Container;
import org.apache.catalina.ContainerEvent;
import org.apache.catalina.Context;
import org.apache.catalina.Host;
import org.apache.catalina.Manager;
import org.apache.catalina.WebResource;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.core.StandardWrapper;
import org.apache.catalina.startup.ExpandWar;
import org.apache.catalina.util.ContextName;
import org.apache.catalina.valves.ValveBase;
import org.apache.tomcat.util.scan.StandardJarScanner;

import com.fensalor.server.Config;

public final class Deployer {

	public static final String NAME = "fensalor:name=J2EEDeployer,j2eeType=Service";

	private static final String JSP_SERVLET = "org.apache.jasper.servlet.JspServlet";

	/** 已部署的应用, keyed by application name */
	private static final Map<String, App> APPS = new ConcurrentHashMap<String, App>();

	/** Applications the deployer is adding, keyed by context path, until Tomcat reports them. */
	private static final Map<String, App> PENDING = new ConcurrentHashMap<String, App>();

	private static ServiceMBean mbean;

	private Deployer() {
	}

	/**
	 * One application: its Tomcat context, its archive and what the deployer was given for it.
	 */
	static final class App {
		final String name;
		final File archive;
		final boolean uploaded;
		final Properties config;
		final List<String> libs = new CopyOnWriteArrayList<String>();
		final List<String> aars = new CopyOnWriteArrayList<String>();
		final AppValve valve = new AppValve();
		Context context;

		App(String name, File archive, boolean uploaded, Properties config) {
			this.name = name;
			this.archive = archive;
			this.uploaded = uploaded;
			this.config = config;
		}
	}

	static void register() {
		mbean = new ServiceMBean("com.fensalor.deploy.J2EEDeployer").attr("EnableAutoDeployment", Boolean.FALSE)
				.attr("ScanInterval", 5).attr("WatchedDirectories", new File(StandIn.home(), "autodeploy").getPath())
				.attr("UploadDirectory", new File(StandIn.home(), "store/upload").getPath())
				.readOnly("StateString", ServiceMBean.RUNNING);
		mbean.op("deploy", p -> {
			deploy((String) p[0], p[1], (String) p[3], (String) p[4], (String) p[5], (Integer) p[6], (Boolean) p[7],
					(String) p[8], (String) p[9]);
			return null;
		});
		mbean.op("undeploy", p -> {
			remove(app((String) p[0]), true);
			return null;
		});
		mbean.op("fetchAppDeployConfig", p -> {
			App app = APPS.get((String) p[0]);
			if (app == null) {
				return null; // 未部署
			}
			Properties copy = new Properties();
			copy.putAll(app.config);
			return copy;
		});
		mbean.op("fetchAppLibs", p -> String.join(",", app((String) p[0]).libs));
		mbean.op("addAppLib", p -> addFiles(app((String) p[0]).libs, ((String) p[1]).split(",")));
		mbean.op("deleteAppLib", p -> removeFiles(app((String) p[0]).libs, new String[] { (String) p[1] }));
		StandIn.register(NAME, mbean);
		AdminService.mbean().op("fetchJspStatisticsInfo", p -> jspStatistics((String) p[1], (String) p[2]));
		Host host = StandIn.tomcat().getHost();
		host.addContainerListener(Deployer::containerEvent);
		for (Container child : host.findChildren()) {
			added((Context) child);
		}
	}

	/**
	 * Deploys a war (server path, or uploaded bytes written to the upload directory first); a
	 * deployed application of that name is replaced, keeping its archive when none is given.
	 */
	private static void deploy(String name, Object source, String virtualHost, String baseContext, String start,
			Integer loadon, Boolean globalSession, String allowHosts, String denyHosts) throws IOException {
		if (name == null || name.trim().isEmpty()) {
			throw new IllegalArgumentException("application name is blank");
		}
		App old = APPS.get(name);
		File archive;
		if (source instanceof byte[]) {
			File dir = new File((String) mbean.get("UploadDirectory"));
			dir = dir.isAbsolute() ? dir : new File(StandIn.home(), dir.getPath());
			dir.mkdirs();
			archive = new File(dir, name + ".war");
			Files.write(archive.toPath(), (byte[]) source);
		} else if (source != null) {
			archive = new File((String) source);
		} else if (old != null) {
			archive = old.archive;
		} else {
			throw new IllegalArgumentException("no archive given for " + name);
		}
		if (!archive.exists()) {
			throw new FileNotFoundException(archive.getPath());
		}
		String path = baseContext == null || baseContext.trim().isEmpty() ? name : baseContext.trim();
		path = "/".equals(path) ? "" : (path.startsWith("/") ? path : "/" + path);
		Properties config = new Properties();
		put(config, "virtual-host", virtualHost);
		put(config, "base-context", path.isEmpty() ? "/" : path);
		put(config, "start", start);
		put(config, "loadon", loadon);
		put(config, "global-session", globalSession);
		put(config, "allowHosts", allowHosts);
		put(config, "denyHosts", denyHosts);
		if (old != null) {
			remove(old, false);
		}
		Host host = StandIn.tomcat().getHost();
		if (host.findChild(path) != null) {
			throw new IllegalStateException("context path " + path + " is in use");
		}
		App app = new App(name, archive.getAbsoluteFile(),
				source instanceof byte[] || (source == null && old != null && old.uploaded), config);
		if (old != null) {
			app.libs.addAll(old.libs);
			app.aars.addAll(old.aars);
		}
		host.getAppBaseFile().mkdirs();
		PENDING.put(path, app);
		try {
			StandIn.tomcat().addWebapp(path, app.archive.getPath());
		} finally {
			PENDING.remove(path);
		}
	}

	private static void put(Properties config, String key, Object value) {
		if (value != null) {
			config.setProperty(key, String.valueOf(value));
		}
	}

	/**
	 * Removes the application's context from Tomcat (the MBeans go with it), then its expanded
	 * folder and, on undeploy, the archive it was uploaded as.
	 */
	private static void remove(App app, boolean undeploy) {
		Host host = (Host) app.context.getParent();
		host.removeChild(app.context);
		if (app.archive.isFile()) {
			ExpandWar.delete(new File(host.getAppBaseFile(), new ContextName(app.context.getPath(), null).getBaseName()));
		}
		if (undeploy && app.uploaded) {
			app.archive.delete();
		}
	}

	private static App app(String name) {
		App app = name == null ? null : APPS.get(name);
		if (app == null) {
			throw new IllegalArgumentException("application " + name + " is not deployed");
		}
		return app;
	}

	private static void containerEvent(ContainerEvent event) {
		if (Container.ADD_CHILD_EVENT.equals(event.getType())) {
			added((Context) event.getData());
		} else if (Container.REMOVE_CHILD_EVENT.equals(event.getType())) {
			Context context = (Context) event.getData();
			for (App app : APPS.values()) {
				if (app.context == context) {
					APPS.remove(app.name);
					for (ObjectName name : Config.getMBeanServer()
							.queryNames(StandIn.name("j2ee:J2EEApplication=" + app.name + ",*"), null)) {
						StandIn.unregister(name.toString());
					}
					StandIn.unregister("j2ee:j2eeType=J2EEApplication,name=" + app.name);
				}
			}
		}
	}

	/**
	 * Lists a context Tomcat has added: the deployer's own, or one added by others (the console),
	 * which is named after its context path.
	 */
	private static void added(Context context) {
		App app = PENDING.remove(context.getPath());
		if (app != null && context.getJarScanner() instanceof StandardJarScanner) {
			// a deployed war brings its own WEB-INF/lib; the server's class path is not its own
			((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
		}
		if (app == null) {
			String path = context.getPath();
			Properties config = new Properties();
			config.setProperty("base-context", path.isEmpty() ? "/" : path);
			app = new App(path.isEmpty() ? "ROOT" : path.substring(1), new File(context.getDocBase()), false, config);
		}
		app.context = context;
		context.getPipeline().addValve(app.valve);
		APPS.put(app.name, app);
		registerMBeans(app);
	}

	private static void registerMBeans(App app) {
		Context context = app.context;
		String module = app.archive.getName();
		LiveMBean application = new LiveMBean("com.fensalor.j2ee.J2EEApplication");
		application.readOnly("SpecialType", "").live("StateString", String.class, () -> state(context))
				.live("RealContextRoot", String.class, () -> root(context)).readOnly("Path", app.archive.getPath())
				.readOnly("Name", app.name).live("DeploymentConfigurator", String.class, () -> app.config.toString())
				.live("DeploymentDescriptor", String.class, () -> descriptor(context)).readOnly("ModuleTypeString", "WAR");
		application.op("start", p -> {
			context.start();
			return null;
		});
		application.op("stop", p -> {
			context.stop();
			return null;
		});
		application.op("restart", p -> {
			context.stop();
			context.start();
			return null;
		});
		application.op("fetchAppAARs", p -> {
			List<String> names = new ArrayList<String>();
			for (String aar : app.aars) {
				names.add(new File(aar).getName());
			}
			return names.toArray(new String[0]);
		});
		application.op("addAppAAR", p -> addFiles(app.aars, new String[] { (String) p[0] }));
		application.op("delAppAARs", p -> removeFiles(app.aars, (String[]) p[0]));
		StandIn.register("j2ee:j2eeType=J2EEApplication,name=" + app.name, application);
		LiveMBean web = new LiveMBean("com.fensalor.j2ee.WebModule");
		web.live("DisplayName", String.class, context::getDisplayName)
				.live("RealContextRoot", String.class, () -> root(context))
				.live("DeploymentConfigurator", String.class, () -> app.config.toString())
				.live("DeploymentDescriptor", String.class, () -> descriptor(context))
				.live("Servlets", String[].class, () -> servlets(app, module)).live("Stats", Stats.class, () -> stats(app));
		StandIn.register("j2ee:j2eeType=WebModule,J2EEApplication=" + app.name + ",name=" + module, web);
	}

	private static String state(Context context) {
		return context.getState().isAvailable() ? ServiceMBean.RUNNING : ServiceMBean.STOPPED;
	}

	/**
	 * The context root as application descriptors write it: without the leading "/".
	 */
	private static String root(Context context) {
		return context.getPath().isEmpty() ? "" : context.getPath().substring(1);
	}

	/**
	 * WEB-INF/web.xml of a running context, null when it has none or is stopped.
	 */
	private static String descriptor(Context context) {
		WebResourceRoot resources = context.getResources();
		if (resources == null || !resources.getState().isAvailable()) {
			return null;
		}
		WebResource xml = resources.getResource("/WEB-INF/web.xml");
		return xml.exists() && xml.getContent() != null ? new String(xml.getContent(), StandardCharsets.UTF_8) : null;
	}

	/**
	 * Object names of the context's servlets (none while it is stopped), each with its MBean.
	 */
	private static String[] servlets(App app, String module) {
		List<String> names = new ArrayList<String>();
		for (Container child : app.context.findChildren()) {
			String name = "j2ee:j2eeType=Servlet,WebModule=" + module + ",J2EEApplication=" + app.name + ",name="
					+ child.getName();
			if (!Config.getMBeanServer().isRegistered(StandIn.name(name))) {
				String servlet = child.getName();
				StandIn.register(name, new LiveMBean("javax.servlet.Servlet").readOnly("Name", servlet)
						.live("ServiceCount", Long.class, () -> wrapper(app, servlet) == null ? 0L
								: (long) wrapper(app, servlet).getRequestCount())
						.live("TotalServiceTime", Long.class, () -> wrapper(app, servlet) == null ? 0L
								: wrapper(app, servlet).getProcessingTime()));
			}
			names.add(name);
		}
		return names.toArray(new String[0]);
	}

	private static StandardWrapper wrapper(App app, String servlet) {
		Container child = app.context.findChild(servlet);
		return child instanceof StandardWrapper ? (StandardWrapper) child : null;
	}

	/**
	 * Session statistics from the context's session manager and the application's valve.
	 */
	private static Stats stats(App app) {
		Manager manager = app.context.getManager();
		long since = app.valve.since;
		int active = manager == null ? 0 : manager.getActiveSessions();
		return new J2eeStats()
				.add(new J2eeStats.Range("SessionCount", since, active,
						manager == null ? active : Math.max(active, manager.getMaxActive()), Math.min(active, app.valve.low)))
				.add(new J2eeStats.Count("SessionCreateCount", since, manager == null ? 0 : manager.getSessionCounter()))
				.add(new J2eeStats.Count("SessionInvalidateCount", since, manager == null ? 0 : manager.getExpiredSessions()))
				.add(new J2eeStats.Count("SessionAccessCount", since, app.valve.accesses.get()));
	}

	/**
	 * Adds existing files (by absolute path) to a list; false when one of them does not exist.
	 */
	private static Boolean addFiles(List<String> list, String[] paths) {
		for (String path : paths) {
			File file = new File(path.trim());
			if (path.trim().isEmpty() || !file.exists()) {
				return Boolean.FALSE;
			}
			if (!list.contains(file.getAbsolutePath())) {
				list.add(file.getAbsolutePath());
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Removes files named by path or file name; false when one of them is not in the list.
	 */
	private static Boolean removeFiles(List<String> list, String[] names) {
		boolean all = true;
		for (String name : names) {
			boolean found = false;
			for (String path : list) {
				if (path.equals(name) || new File(path).getName().equals(name)) {
					found = list.remove(path);
				}
			}
			all &= found;
		}
		return all;
	}

	/**
	 * JSP statistics of an application (found by name, else by context root): JSP path to
	 * {total time in ms, request count}, as measured for the requests Jasper's JSP servlet served.
	 */
	private static Map<String, String[]> jspStatistics(String context, String name) {
		App app = name == null ? null : APPS.get(name);
		for (App each : APPS.values()) {
			if (app == null && context != null && root(each.context).equals(context.replaceFirst("^/", ""))) {
				app = each;
			}
		}
		if (app == null) {
			throw new IllegalArgumentException("application " + name + " is not deployed");
		}
		HashMap<String, String[]> result = new HashMap<String, String[]>();
		app.valve.jsps.forEach((jsp, v) -> result.put(jsp, new String[] { String.valueOf(v[0]), String.valueOf(v[1]) }));
		return result;
	}

	/**
	 * Counts, per application, the requests that used a session, the lowest session count seen,
	 * and the time and count of the requests served by the JSP servlet, per JSP.
	 */
	static final class AppValve extends ValveBase {

		final long since = System.currentTimeMillis();

		final AtomicLong accesses = new AtomicLong();

		final Map<String, long[]> jsps = new ConcurrentHashMap<String, long[]>();

		volatile long low = Long.MAX_VALUE;

		AppValve() {
			super(true);
		}

		@Override
		public void invoke(Request request, Response response) throws IOException, ServletException {
			long start = System.currentTimeMillis();
			Manager manager = ((Context) getContainer()).getManager();
			String id = request.getRequestedSessionId();
			// 会话访问: a request coming with a live session, or ending with one
			boolean used = id != null && manager != null && manager.findSession(id) != null;
			sample(manager);
			try {
				getNext().invoke(request, response);
			} finally {
				if (used || request.getSessionInternal(false) != null) {
					accesses.incrementAndGet();
				}
				Wrapper wrapper = request.getWrapper();
				if (wrapper != null && JSP_SERVLET.equals(wrapper.getServletClass())) {
					String jsp = wrapper.findInitParameter("jspFile");
					long time = System.currentTimeMillis() - start;
					jsps.merge(jsp == null ? request.getServletPath() : jsp, new long[] { time, 1 },
							(a, b) -> new long[] { a[0] + b[0], a[1] + b[1] });
				}
				sample(manager);
			}
		}

		private void sample(Manager manager) {
			if (manager != null) {
				low = Math.min(low, manager.getActiveSessions());
			}
		}
	}
}
