/*
 * Stand-in for the application server: the class loader viewer,
 * fensalor:name=ClassLoaderViewer,j2eeType=Service, made by ServiceManager when the console turns it
 * on. It looks at the class loaders of this JVM: the system and platform loaders, the context loaders
 * of the live threads, the loaders of the web applications in the embedded Tomcat, and their
 * parents up to the bootstrap loader (hash code "0").
 */
package com.fensalor.standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.catalina.Container;
import org.apache.catalina.Context;
import org.apache.catalina.loader.WebappClassLoaderBase;

public final class ClassLoaderViewer {

	public static final String CLASS_NAME = "com.fensalor.util.ClassLoaderViewer";

	private ClassLoaderViewer() {
	}

	static void register() {
		ServiceManager.factory(CLASS_NAME, ClassLoaderViewer::mbean);
	}

	private static ServiceMBean mbean() {
		ServiceMBean mbean = new ServiceMBean(CLASS_NAME);
		mbean.attr("ClassLoaderViewerEnabled", Boolean.TRUE).readOnly("StateString", ServiceMBean.RUNNING);
		mbean.op("findAllClassLoader", p -> {
			check(mbean);
			Map<ClassLoader, String> loaders = loaders();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			rows.add(row(null, null));
			for (Map.Entry<ClassLoader, String> e : loaders.entrySet()) {
				rows.add(row(e.getKey(), e.getValue()));
			}
			return rows;
		});
		mbean.op("findClassByName", p -> {
			check(mbean);
			return findClass((String) p[0]);
		});
		return mbean;
	}

	private static void check(ServiceMBean mbean) throws Exception {
		if (!Boolean.TRUE.equals(mbean.get("ClassLoaderViewerEnabled")) || !mbean.isRunning()) {
			throw new Exception("ClassLoaderViewer is not enabled");
		}
	}

	/**
	 * The loaders that define the class (as seen from every loader of this JVM), then those loaders
	 * and their parents.
	 */
	private static Object[] findClass(String className) {
		Map<ClassLoader, String> loaders = loaders();
		Set<ClassLoader> defining = Collections.newSetFromMap(new IdentityHashMap<ClassLoader, Boolean>());
		List<Map<String, String>> classes = new ArrayList<Map<String, String>>();
		for (ClassLoader loader : loaders.keySet()) {
			Class<?> c;
			try {
				c = Class.forName(className, false, loader);
			} catch (ClassNotFoundException | LinkageError e) {
				continue;
			}
			if (defining.add(c.getClassLoader())) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("appName", loaders.get(c.getClassLoader()));
				row.put("className", c.getName());
				row.put("classloaderIdentifyHashCode", hash(c.getClassLoader()));
				row.put("classloaderInstanceName", instanceName(c.getClassLoader()));
				row.put("path", String.valueOf(c.getResource("/" + c.getName().replace('.', '/') + ".class")));
				classes.add(row);
			}
		}
		Set<ClassLoader> chain = Collections.newSetFromMap(new IdentityHashMap<ClassLoader, Boolean>());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (ClassLoader loader : defining) {
			for (ClassLoader l = loader; l != null; l = l.getParent()) {
				if (chain.add(l)) {
					rows.add(row(l, loaders.get(l)));
				}
			}
		}
		if (!defining.isEmpty()) {
			rows.add(row(null, null));
		}
		return new Object[] { classes, rows };
	}

	/**
	 * The class loaders of this JVM (bootstrap left out), each with its application name or null.
	 */
	private static Map<ClassLoader, String> loaders() {
		Map<ClassLoader, String> loaders = new IdentityHashMap<ClassLoader, String>();
		Container engine = StandIn.tomcat() == null ? null : StandIn.tomcat().getService().getContainer();
		for (Container host : engine == null ? new Container[0] : engine.findChildren()) {
			for (Container child : host.findChildren()) {
				Context context = (Context) child;
				if (context.getLoader() != null && context.getLoader().getClassLoader() != null) {
					String path = context.getPath();
					loaders.put(context.getLoader().getClassLoader(), path.isEmpty() ? "ROOT" : path.substring(1));
				}
			}
		}
		List<ClassLoader> seeds = new ArrayList<ClassLoader>(loaders.keySet());
		seeds.add(ClassLoader.getSystemClassLoader());
		seeds.add(ClassLoaderViewer.class.getClassLoader());
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			seeds.add(thread.getContextClassLoader());
		}
		for (ClassLoader seed : seeds) {
			for (ClassLoader l = seed; l != null; l = l.getParent()) {
				loaders.putIfAbsent(l, null);
			}
		}
		return loaders;
	}

	/**
	 * One loader: appName, className, identifyHashCode, parentIdentifyHashCode, instanceName, prefer,
	 * classpath (";" between entries). Null is the bootstrap loader.
	 */
	private static Map<String, String> row(ClassLoader loader, String appName) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("appName", appName);
		row.put("className", loader == null ? "bootstrap" : loader.getClass().getName());
		row.put("identifyHashCode", hash(loader));
		row.put("parentIdentifyHashCode", loader == null ? "" : hash(loader.getParent()));
		row.put("instanceName", instanceName(loader));
		row.put("prefer", loader instanceof WebappClassLoaderBase && !((WebappClassLoaderBase) loader).getDelegate()
				? "child" : "parent");
		row.put("classpath", classpath(loader));
		return row;
	}

	private static String hash(ClassLoader loader) {
		return loader == null ? "0" : String.valueOf(System.identityHashCode(loader));
	}

	private static String instanceName(ClassLoader loader) {
		if (loader == null) {
			return "bootstrap";
		}
		return loader.getName() != null ? loader.getName()
				: loader.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(loader));
	}

	private static String classpath(ClassLoader loader) {
		List<String> entries = new ArrayList<String>();
		if (loader instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) loader).getURLs()) {
				entries.add(url.toString());
			}
		} else if (loader == ClassLoader.getSystemClassLoader()) {
			Collections.addAll(entries, System.getProperty("java.class.path").split(File.pathSeparator));
		}
		return String.join(";", entries);
	}
}
