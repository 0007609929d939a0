package com.fensalor.aasadmin.core.app.impl;

import com.fensalor.aasadmin.core.server.aasengine.app.AASAppServerServiceImpl;
import com.fensalor.aasadmin.core.server.aasengine.app.model.AASAppDeployModel;
import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.standin.StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test support: the stand-in server started, the AAS application service as the console wires it,
 * a small war (web.xml, a JSP that opens a session, one that ends it) and plain HTTP requests.
 */
final class Apps {

	static final AASAppServerServiceImpl SERVER = new AASAppServerServiceImpl();

	private Apps() {
	}

	static void start() throws Exception {
		StandIn.start();
		SERVER.setJmxFactory(new AASJmxFactory());
	}

	static AASAppDeployModel war(String app) throws Exception {
		File war = new File("target/" + app + ".war");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(war))) {
			zip.putNextEntry(new ZipEntry("WEB-INF/web.xml"));
			zip.write("<web-app version=\"3.1\"><display-name>Shop</display-name></web-app>".getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("index.jsp"));
			zip.write("<% session.setAttribute(\"n\", 1); %>ok".getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("bye.jsp"));
			zip.write("<% session.invalidate(); %>bye".getBytes("UTF-8"));
		}
		AASAppDeployModel model = new AASAppDeployModel();
		model.setAppName(app);
		model.setArchivePath(war.getPath());
		return model;
	}

	/**
	 * GETs a page, sending the cookie if given; returns the status, or the Set-Cookie header.
	 */
	static String get(String path, String cookie, boolean wantCookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + StandIn.port() + path).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		int status = c.getResponseCode();
		return wantCookie ? c.getHeaderField("Set-Cookie").split(";")[0] : String.valueOf(status);
	}
}
