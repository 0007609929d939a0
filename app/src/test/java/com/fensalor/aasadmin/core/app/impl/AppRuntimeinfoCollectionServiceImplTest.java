/*
 * Reads runtime statistics of one application, "stats", deployed once for the class in @BeforeAll
 * and undeployed in @AfterAll. Every test reads the same three requests and none sends more, so
 * the counts hold in any test order. Web module data comes from AppManagerServiceImpl; servlet,
 * JSP and session counts come from AppRuntimeinfoCollectionServiceImpl. An application that isn't
 * deployed gives zero counts and empty lists rather than an exception.
 */
package com.fensalor.aasadmin.core.app.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.app.model.HttpSessionCountInfo;
import com.fensalor.aasadmin.core.server.app.model.JspStatisticsInfo;
import com.fensalor.aasadmin.core.server.app.model.ServletStatisticsInfo;
import com.fensalor.aasadmin.core.server.app.model.WebModule;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AppRuntimeinfoCollectionServiceImplTest {

	private static final AppRuntimeinfoCollectionServiceImpl RUNTIME = new AppRuntimeinfoCollectionServiceImpl();

	private static final AppManagerServiceImpl MANAGER = new AppManagerServiceImpl();

	/**
	 * Deploys "stats" and sends it three requests: two open a session each, the third ends one.
	 */
	@BeforeAll
	static void start() throws Exception {
		Apps.start();
		RUNTIME.setAppServerService(Apps.SERVER);
		MANAGER.setAppServerService(Apps.SERVER);
		Apps.SERVER.deployAppInServer(Apps.war("stats"));
		// With wantCookie true, Apps.get returns the session cookie as name=value, which the third
		// request sends so bye.jsp ends that session.
		String cookie = Apps.get("/stats/index.jsp", null, true);
		Apps.get("/stats/index.jsp", null, false);
		Apps.get("/stats/bye.jsp", cookie, false);
	}

	@AfterAll
	static void stop() {
		Apps.SERVER.undeploy("stats");
	}

	@Test
	void webModules() {
		List<WebModule> modules = MANAGER.listAppWebModule("stats");
		assertEquals(1, modules.size());
		assertEquals("Shop", modules.get(0).getName());
		assertEquals("stats", modules.get(0).getRealContextRoot());
		assertEquals("/stats", modules.get(0).getWebContextPath());
		// Two servlets are counted, named "stats: jsp" and "stats: default" in the servlet
		// statistics.
		assertEquals(2, modules.get(0).getServlets().length);
	}

	@Test
	void servletStatistics() {
		Map<String, Long> counts = RUNTIME.getServletStatistics("stats").stream()
				.collect(Collectors.toMap(ServletStatisticsInfo::getName, ServletStatisticsInfo::getServiceCount));
		// All three requests went to JSPs, so the jsp servlet served 3 and the default servlet 0.
		assertEquals(3L, counts.get("stats: jsp"));
		assertEquals(0L, counts.get("stats: default"));
	}

	@Test
	void sessionCounts() {
		HttpSessionCountInfo count = RUNTIME.getHttpSessionCount("stats");
		// Two sessions were created and one invalidated, leaving 1; the high water mark is 2, the
		// low 0 before any request, and each of the 3 requests accessed a session.
		assertEquals(1, count.getSessionCount());
		assertEquals(2, count.getHighWaterMark());
		assertEquals(0, count.getLowWaterMark());
		assertEquals(2, count.getSessionCreateCount());
		assertEquals(1, count.getSessionInvalidateCount());
		assertEquals(3, count.getSessionAccessCount());
	}

	@Test
	void jspStatistics() {
		Map<String, Long> counts = RUNTIME.getJspStatisticsInfo("stats").stream()
				.collect(Collectors.toMap(JspStatisticsInfo::getName, JspStatisticsInfo::getServiceCount));
		// Keyed by page path: index.jsp was requested twice, bye.jsp once.
		assertEquals(Map.of("/stats/index.jsp", 2L, "/stats/bye.jsp", 1L), counts);
	}

	@Test
	void applicationNotDeployed() {
		assertEquals(0, RUNTIME.getHttpSessionCount("absent").getSessionCreateCount());
		assertTrue(RUNTIME.getJspStatisticsInfo("absent").isEmpty());
		assertTrue(RUNTIME.getServletStatistics("absent").isEmpty());
	}
}
