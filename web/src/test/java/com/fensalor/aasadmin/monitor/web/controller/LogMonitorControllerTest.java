/*
 * Exercises the log monitor endpoints through MockMvc as principal admin: live polling with stop,
 * a time-window search with and without a word, a zip download, and building LogQueryParamBean
 * from concurrent threads. Test lines go through the java.util.logging logger w3b.logmonitor with
 * per-run markers, so each test finds its own lines among whatever else the server logs.
 */
package com.fensalor.aasadmin.monitor.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fensalor.aasadmin.monitor.web.WebApp;
import com.fensalor.aasadmin.monitor.web.vo.LogQueryParamBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class LogMonitorControllerTest {

	private static final Logger LOG = Logger.getLogger("w3b.logmonitor");
	private static MockMvc mvc;

	@BeforeAll
	static void start() throws Exception {
		mvc = WebApp.mvc();
	}

	private static String body(MockHttpServletRequestBuilder request) throws Exception {
		// Sets the admin principal on every request; a session, where needed, comes from the
		// caller.
		return mvc.perform(request.principal(() -> "admin")).andReturn().getResponse().getContentAsString();
	}

	@Test
	void realTimeLogPolledUntilStopped() throws Exception {
		MockHttpSession session = WebApp.session();
		// The page model, read in the same session that later polls, must report the web console
		// log as enabled.
		assertEquals(Boolean.TRUE, mvc.perform(get("/protect/logmonitor").principal(() -> "admin").session(session))
				.andReturn().getModelAndView().getModel().get("webConsoleLogEnabled"));
		LOG.info("w3b-live-1");
		// The poll must return the line logged just before it.
		assertTrue(body(get("/protect/logmonitor/getRealTimeLog").param("maxCount", "200").session(session))
				.contains("w3b-live-1"));
		assertEquals("{\"status\":\"success\"}", body(get("/protect/logmonitor/stopMonitor").session(session)));
		LOG.info("w3b-live-2");
		// a poll after stop starts listening anew: what was logged in between is not there
		assertEquals("[]", body(get("/protect/logmonitor/getRealTimeLog").session(session)));
	}

	@Test
	void viewByTimeWithAndWithoutWord() throws Exception {
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = System.currentTimeMillis();
		// The window runs from the current minute to two minutes on, at minute precision, so lines
		// logged now fall inside even if the minute turns.
		String from = minute.format(new Date(now)), to = minute.format(new Date(now + 120000));
		// now makes the marker unique per run, so only this run's line can match the word.
		String word = "w3b-word-" + now;
		LOG.info(word);
		LOG.info("w3b-other-" + now);
		JsonObject all = JsonParser.parseString(body(get("/protect/logmonitor/viewLogByTime")
				.param("boundaryStart", from).param("boundaryEnd", to))).getAsJsonObject();
		assertTrue(all.get("logs").toString().contains(word) && all.get("logs").toString().contains("w3b-other-" + now));
		assertEquals(from, all.get("displayStart").getAsString());
		JsonObject found = JsonParser.parseString(body(get("/protect/logmonitor/viewLogByTime")
				.param("boundaryStart", from).param("boundaryEnd", to).param("queryWord", word))).getAsJsonObject();
		// The other line lacks the word, so the filtered search returns one entry.
		assertEquals(1, found.getAsJsonArray("logs").size());
		// An entry may carry text before the message but must end with it.
		assertTrue(found.getAsJsonArray("logs").get(0).getAsString().endsWith(word));
		assertEquals(word, found.get("queryWord").getAsString());
	}

	@Test
	void downloadLogZip() throws Exception {
		MockHttpServletResponse response = mvc.perform(get("/protect/logmonitor/downloadLog").principal(() -> "admin"))
				.andReturn().getResponse();
		assertTrue(response.getHeader("Content-Disposition").matches("attachment; filename=log-\\d{14}\\.zip"));
		List<String> names = new ArrayList<String>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			// Only entry names are read; any entry whose path ends with server.log passes.
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				names.add(e.getName());
			}
		}
		assertTrue(names.stream().anyMatch(n -> n.endsWith("server.log")), names.toString());
	}

	/**
	 * Request threads read their dates through the one shared format at once.
	 */
	@Test
	void concurrentRequestsReadTheirOwnDates() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int t = 0; t < 4; t++) {
			// Each thread gets its own yyyy-MM-dd HH:mm value built from t, so a parse mixed with
			// another thread's input gives a different date.
			String date = "20" + (10 + t) + "-0" + (t + 1) + "-1" + t + " 1" + t + ":2" + t;
			// The expected value comes from a fresh format used only in this thread.
			Date expected = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
			MockHttpServletRequest request = new MockHttpServletRequest();
			request.setParameter("boundaryStart", date);
			results.add(pool.submit(() -> {
				// 20000 parses per thread make overlapping calls likely.
				for (int i = 0; i < 20000; i++) {
					if (!expected.equals(new LogQueryParamBean(request).getBoundaryStart())) {
						return false;
					}
				}
				return true;
			}));
		}
		for (Future<Boolean> r : results) {
			// get() rethrows a task's exception as ExecutionException, which fails the test too.
			assertTrue(r.get());
		}
		pool.shutdown();
	}
}
