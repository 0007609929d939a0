/*
 * Checks the open monitor API, whose replies are JSON objects with a numeric status: the panel
 * list, starting and stopping one or all monitors, adding and removing a panel, and playback over
 * a time range. panels() maps each serviceName to its entry from /config, and the
 * MonitorPanelListener bean gives the panels behind it, so API state and internal state are
 * compared. An @AfterEach step starts every monitor again, so a stop test does not leave monitors
 * stopped for later tests. json() and sampled() are package-private statics that the other monitor
 * tests reuse.
 */
package com.fensalor.aasadmin.monitor.web.open.api.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fensalor.aasadmin.core.server.app.AppServerService;
import com.fensalor.aasadmin.core.server.app.model.AppConfigModel;
import com.fensalor.aasadmin.monitor.web.WebApp;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataStoreService;
import com.fensalor.aasadmin.tools.common.monitor.MonitorPanel;
import com.fensalor.aasadmin.tools.common.monitor.MonitorPanelListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MonitorApiControllerTest {

	/**
	 * The transaction monitor's service name, used as the panel that tests start, stop and move.
	 */
	private static final String JTA = "JTAMonitorService";
	/**
	 * Holds the monitor panels whose enable flags the tests compare with what /config reports.
	 */
	private static MonitorPanelListener listener;

	@BeforeAll
	static void start() throws Exception {
		// Called for its effect before root(), with the result discarded, as sampled() also does.
		WebApp.mvc();
		listener = WebApp.root().getBean(MonitorPanelListener.class);
	}

	@AfterEach
	void startAll() throws Exception {
		// Runs after every test, whatever it stopped; a null serviceName sends no parameter.
		call("startAllMonitor", null);
	}

	static JsonObject json(String path) throws Exception {
		// The path may carry a query string, which is appended as given.
		String body = WebApp.mvc().perform(get("/open/api/monitor/" + path)).andReturn().getResponse().getContentAsString();
		return JsonParser.parseString(body).getAsJsonObject();
	}

	/**
	 * Waits for the first sample in the store the sampler of a chart feeds.
	 */
	static void sampled(String store) throws Exception {
		WebApp.mvc();
		MonitorDataStoreService data = (MonitorDataStoreService) WebApp.root().getBean(store);
		// list(-1, -1) is polled up to 100 times at 100 ms, about 10 seconds; if no sample arrives
		// the method returns anyway and the caller's assertions fail.
		for (int i = 0; data.list(-1, -1).isEmpty() && i < 100; i++) {
			Thread.sleep(100);
		}
	}

	private static int call(String op, String serviceName) throws Exception {
		// The service name is appended to the query string without encoding; with null the
		// parameter is left out entirely.
		return json(op + (serviceName == null ? "" : "?serviceName=" + serviceName)).get("status").getAsInt();
	}

	/**
	 * serviceName -> the panel as /config shows it.
	 */
	private static Map<String, JsonObject> panels() throws Exception {
		Map<String, JsonObject> panels = new HashMap<String, JsonObject>();
		// A serviceName that appeared twice would keep only its last entry.
		for (JsonElement e : json("config").getAsJsonArray("data")) {
			panels.put(e.getAsJsonObject().get("serviceName").getAsString(), e.getAsJsonObject());
		}
		return panels;
	}

	@Test
	void configListsEveryPanel() throws Exception {
		Map<String, JsonObject> panels = panels();
		// /config must list exactly the listener's panels, no more and no fewer.
		assertEquals(listener.getPanelDatas().keySet(), panels.keySet());
		assertTrue(panels.keySet().containsAll(List.of(JTA, "VMemeryMonitorService", "AASThreadMonitorService",
				"VMClassloaderMonitorService", "AASMultiThreadPoolMonitorService", "DataSouceConnMonitorService",
				"HttpConnectionMonitorService", "AppCountMonitorService", "AppSessionMonitorService")));
		JsonObject jta = panels.get(JTA);
		assertEquals("started", jta.get("status").getAsString());
		assertEquals(JTA, jta.get("shortName").getAsString());
		assertTrue(jta.get("addToPanel").getAsBoolean());
		assertFalse(jta.get("des").getAsString().isEmpty());
		// The panel entry must not carry an "ms" field.
		assertFalse(jta.has("ms"));
	}

	@Test
	void startAndStopOne() throws Exception {
		// The panel object is kept so the test can check that its enable flag follows the API
		// calls; "stoped" is compared exactly as spelled.
		MonitorPanel panel = listener.getMonitorPanel(JTA);
		assertEquals(200, call("shutDownMonitor", JTA));
		assertEquals("stoped", panels().get(JTA).get("status").getAsString());
		assertFalse(panel.getMs().isEnable());
		assertEquals("started", panels().get("VMemeryMonitorService").get("status").getAsString());
		assertEquals(200, call("startMonitor", JTA));
		assertEquals("started", panels().get(JTA).get("status").getAsString());
		assertTrue(panel.getMs().isEnable());
		// An unknown service name, or no name at all, is refused with 500.
		assertEquals(500, call("startMonitor", "NoSuchService"));
		assertEquals(500, call("shutDownMonitor", null));
	}

	@Test
	void startAndStopAll() throws Exception {
		// After stopping all, every entry in /config and every panel's flag must show stopped, and
		// after starting all, every one must show started.
		assertEquals(200, call("shutDownAllMonitor", null));
		for (JsonObject panel : panels().values()) {
			assertEquals("stoped", panel.get("status").getAsString());
		}
		for (MonitorPanel panel : listener.getPanelDatas().values()) {
			assertFalse(panel.getMs().isEnable());
		}
		assertEquals(200, call("startAllMonitor", null));
		for (JsonObject panel : panels().values()) {
			assertEquals("started", panel.get("status").getAsString());
		}
		for (MonitorPanel panel : listener.getPanelDatas().values()) {
			assertTrue(panel.getMs().isEnable());
		}
	}

	@Test
	void addToAndRemoveFromPanel() throws Exception {
		// Removing a panel changes only that panel's addToPanel flag, and an unknown name is
		// refused with 500.
		assertEquals(200, call("removeFromPanel", JTA));
		assertFalse(panels().get(JTA).get("addToPanel").getAsBoolean());
		assertTrue(panels().get("VMemeryMonitorService").get("addToPanel").getAsBoolean());
		assertEquals(200, call("addToPanel", JTA));
		assertTrue(panels().get(JTA).get("addToPanel").getAsBoolean());
		assertEquals(500, call("removeFromPanel", "NoSuchService"));
	}

	/**
	 * The samples the scheduled job saved since this JVM started, then a range before it.
	 */
	@Test
	void playbackOverTimeRange() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The range starts at this JVM's start time and ends one second after now, so samples from
		// the current second fall inside it.
		String range = "playback/getJsonData?startTime="
				+ format.format(new Date(ManagementFactory.getRuntimeMXBean().getStartTime())) + "&endTime=";
		JsonObject data = json(range + format.format(new Date(System.currentTimeMillis() + 1000))).getAsJsonObject("data");
		// Re-queries with a fresh end time up to 100 times at 100 ms until at least one http
		// sample is present.
		for (int i = 0; data.getAsJsonArray("http").size() == 0 && i < 100; i++) {
			Thread.sleep(100);
			data = json(range + format.format(new Date(System.currentTimeMillis() + 1000))).getAsJsonObject("data");
		}
		assertTrue(data.getAsJsonArray("http").size() > 0);
		assertTrue(data.getAsJsonArray("classloading").get(0).getAsJsonArray().get(1).getAsInt() > 0);
		assertTrue(data.getAsJsonObject("jvm").getAsJsonArray("heap").get(0).getAsJsonArray().get(1).getAsLong() > 0);
		// The first committed-transaction point must be 0.
		assertEquals(0, data.getAsJsonObject("transaction").getAsJsonArray("committed").get(0).getAsJsonArray().get(1)
				.getAsLong());
		assertTrue(data.getAsJsonObject("thread-pool").size() > 0);
		// The session data must have a key for every deployed application.
		for (AppConfigModel app : WebApp.root().getBean(AppServerService.class).listApplications()) {
			assertTrue(data.getAsJsonObject("session").has(app.getAppName()));
		}

		// A one-day range long before this JVM started holds no samples, so every series comes
		// back empty.
		data = json("playback/getJsonData?startTime=2000-01-01 00:00:00&endTime=2000-01-02 00:00:00").getAsJsonObject("data");
		assertEquals(0, data.getAsJsonArray("http").size());
		assertEquals(0, data.getAsJsonObject("jvm").getAsJsonArray("heap").size());
		assertEquals(0, data.getAsJsonObject("thread-pool").size());
	}
}
