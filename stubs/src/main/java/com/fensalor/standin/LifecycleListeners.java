/*
 * Stand-in for the application server: the lifecycle listeners of the server, by class name, one
 * properties file each (its attributes) in config/listeners/.
 */
package com.fensalor.standin;

import java.io.File;
import java.util.Properties;

final class LifecycleListeners {

	private LifecycleListeners() {
	}

	private static File file(Object className) {
		return className == null ? null : DomainFiles.child(DomainFiles.dir("config/listeners"), className + ".properties");
	}

	static void register() {
		ServiceMBean admin = AdminService.mbean();
		admin.readOnly("AllListeners", new String[0]);
		admin.op("addListener", p -> save(p, false));
		admin.op("modifyListener", p -> save(p, true));
		admin.op("delListener", p -> {
			File f = file(p[0]);
			boolean done = f != null && f.isFile() && f.delete();
			refresh();
			return done;
		});
		admin.op("getListenerAttributes", p -> {
			File f = file(p[0]);
			return f == null || !f.isFile() ? null : DomainFiles.load(f);
		});
		refresh();
	}

	/**
	 * Sets the admin attribute AllListeners from the files.
	 */
	static void refresh() {
		AdminService.mbean().set("AllListeners", DomainFiles.names(DomainFiles.dir("config/listeners"), ".properties"));
	}

	/** (className, attributes): add needs a new class name, modify a known one. */
	private static boolean save(Object[] p, boolean known) throws Exception {
		File f = file(p[0]);
		if (f == null || p[1] == null || f.isFile() != known) {
			return false;
		}
		DomainFiles.save(f, (Properties) p[1]);
		refresh();
		return true;
	}
}
