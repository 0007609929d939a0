/*
 * Stand-in for the application server: the launcher. Starts the stand-in (domain folder, Tomcat,
 * MBeans), then deploys the console war at /admin, its FORM login checked against the user store.
 * Setting aas.console.war: the war, default web/target/admin.war under the working directory.
 */
package com.fensalor.standin;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.catalina.Context;

public final class Launcher {

	private static final Logger LOG = Logger.getLogger(Launcher.class.getName());

	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		StandIn.start();
		File war = new File(System.getProperty("aas.console.war", "web/target/admin.war")).getAbsoluteFile();
		if (war.isFile()) {
			StandIn.tomcat().getHost().getAppBaseFile().mkdirs();
			try {
				Context console = StandIn.tomcat().addWebapp("/admin", war.getPath());
				console.setRealm(new Users.Realm());
				LOG.info("console deployed: http://localhost:" + StandIn.port() + "/admin/");
			} catch (RuntimeException e) {
				LOG.log(Level.SEVERE, "console war " + war + " failed to deploy; running without the console", e);
			}
		} else {
			LOG.warning("console war " + war + " is missing (built by mvn -B verify); running without the console");
		}
		StandIn.tomcat().getServer().await();
	}
}
