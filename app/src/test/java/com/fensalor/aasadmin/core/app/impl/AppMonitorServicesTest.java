/*
 * Checks two application monitors against Apps.SERVER: the application count rises by one on
 * deploy and falls back on undeploy, and the session sample, keyed by application name, counts
 * sessions opened by plain requests.
 */
package com.fensalor.aasadmin.core.app.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fensalor.aasadmin.core.app.model.SessionStatistics;
import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The app-count and app-session monitor samples.
 */
class AppMonitorServicesTest {

	private static final AppCountMonitorServiceImpl COUNT = new AppCountMonitorServiceImpl();

	private static final AppSessionMonitorServiceImpl SESSIONS = new AppSessionMonitorServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		Apps.start();
		COUNT.setAppServerService(Apps.SERVER);
		SESSIONS.setAppServerService(Apps.SERVER);
		SESSIONS.setJmxFactory(new AASJmxFactory());
	}

	@Test
	void appCount() throws Exception {
		// Counted relative to the value before, since the shared server may already hold
		// applications.
		int before = COUNT.getMonitorData().getCount();
		Apps.SERVER.deployAppInServer(Apps.war("counted"));
		assertEquals(before + 1, COUNT.getMonitorData().getCount());
		Apps.SERVER.undeploy("counted");
		assertEquals(before, COUNT.getMonitorData().getCount());
	}

	@Test
	void appSessions() throws Exception {
		Apps.SERVER.deployAppInServer(Apps.war("visited"));
		// Each request sends no cookie, so index.jsp opens a new session each time: two sessions,
		// current and maximum both 2.
		Apps.get("/visited/index.jsp", null, false);
		Apps.get("/visited/index.jsp", null, false);
		SessionStatistics.SessionModel sample = SESSIONS.getMonitorData().monitors.get("visited");
		assertEquals(2, sample.getCurrentSessionCount());
		assertEquals(2, sample.getMaxSessionCount());
		Apps.SERVER.undeploy("visited");
	}
}
