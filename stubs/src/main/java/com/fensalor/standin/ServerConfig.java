/*
 * Stand-in for the application server: the server's configuration kept in the domain folder.
 * VM options (-D properties for the next start) in config/vm-options.properties, heap and GC
 * options in config/jvm-options.properties (until set, those this JVM was started with), and
 * backups of config/ as zips under backup/. register() also registers the logging, security
 * realm, lifecycle listener and J2EEServer parts.
 */
package com.fensalor.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public final class ServerConfig {

	private static final String VM_OPTIONS = "vm-options.properties";

	private static final String JVM_OPTIONS = "jvm-options.properties";

	private ServerConfig() {
	}

	public static void register() throws Exception {
		LogRouting.register();
		ServiceMBean admin = AdminService.mbean();
		admin.op("fetchVMOptions", p -> DomainFiles.load(config(VM_OPTIONS)));
		admin.op("loadVMOptions", p -> DomainFiles.load(config(VM_OPTIONS)));
		admin.op("saveVMOptions", p -> {
			DomainFiles.save(config(VM_OPTIONS), (Properties) p[0]);
			return Boolean.TRUE;
		});
		admin.op("delVMOption", p -> {
			Properties options = DomainFiles.load(config(VM_OPTIONS));
			boolean found = options.remove(p[0]) != null;
			if (found) {
				DomainFiles.save(config(VM_OPTIONS), options);
			}
			return found;
		});
		jvmOption(admin, "JVMms", "-Xms");
		jvmOption(admin, "JVMmx", "-Xmx");
		jvmOption(admin, "JVMmaxPermSize", "-XX:MaxPermSize=");
		jvmOption(admin, "JVMGCOptions", null);
		admin.op("listServerConfigBackup", p -> {
			List<String> names = new ArrayList<String>();
			for (String name : DomainFiles.names(DomainFiles.dir("backup"), ".zip")) {
				names.add(name + ".zip");
			}
			Collections.reverse(names);
			return names.toArray(new String[0]);
		});
		admin.op("backupServerConfig", p -> backup((String) p[0]));
		admin.op("restoreServerConfig", p -> {
			File zip = DomainFiles.child(DomainFiles.dir("backup"), (String) p[0]);
			if (zip == null || !zip.isFile()) {
				return false;
			}
			DomainFiles.clear(DomainFiles.dir("config"));
			DomainFiles.unzip(zip, DomainFiles.dir("config"));
			SecurityRealms.refresh();
			LifecycleListeners.refresh();
			return true;
		});
		admin.op("deleteServerConfig", p -> {
			File zip = DomainFiles.child(DomainFiles.dir("backup"), (String) p[0]);
			return zip != null && zip.isFile() && zip.delete();
		});
		SecurityRealms.register();
		LifecycleListeners.register();
		J2EEServer.register();
	}

	private static File config(String name) {
		return new File(DomainFiles.dir("config"), name);
	}

	/**
	 * fetch<name> and update<name>: the value saved, else the one this JVM runs with.
	 */
	private static void jvmOption(ServiceMBean admin, String name, String flag) {
		admin.op("fetch" + name, p -> DomainFiles.load(config(JVM_OPTIONS)).getProperty(name, running(flag)));
		admin.op("update" + name, p -> {
			Properties options = DomainFiles.load(config(JVM_OPTIONS));
			options.setProperty(name, ((String) p[0]).trim());
			DomainFiles.save(config(JVM_OPTIONS), options);
			return Boolean.TRUE;
		});
	}

	/**
	 * The last value of that flag among this JVM's arguments; with no flag, its -XX: options.
	 */
	private static String running(String flag) {
		List<String> found = new ArrayList<String>();
		for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
			if (flag == null ? arg.startsWith("-XX:") && !arg.startsWith("-XX:MaxPermSize=") : arg.startsWith(flag)) {
				found.add(flag == null ? arg : arg.substring(flag.length()));
			}
		}
		if (flag == null) {
			return String.join(" ", found);
		}
		return found.isEmpty() ? "" : found.get(found.size() - 1);
	}

	/**
	 * Zips config/ into backup/; a blank name gives config-<time>.zip, so that names sort by age.
	 */
	private static boolean backup(String name) throws Exception {
		String file = name == null || name.trim().isEmpty()
				? "config-" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) : name.trim();
		File zip = DomainFiles.child(DomainFiles.dir("backup"), file.endsWith(".zip") ? file : file + ".zip");
		if (zip == null || zip.exists()) {
			return false;
		}
		zip.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(zip)) {
			DomainFiles.zip(DomainFiles.dir("config"), out);
		}
		return true;
	}
}
