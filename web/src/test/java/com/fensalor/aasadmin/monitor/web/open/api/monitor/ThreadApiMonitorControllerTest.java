/*
 * Tests the thread monitoring endpoints through MockMvc: the sampled thread-count chart, per-pool
 * statistics and refresh data, the thread dump download, the thread list with its name filter and
 * single-thread info, and the hung-thread list and stop. A probe thread with a known name waits on
 * a shared latch for the whole class run, so every endpoint has a stable thread to find. `stop()`
 * releases that latch after all tests. The pool and hung tests each hold a task in the default
 * pool, and `finally` blocks release it so later tests see the pool free again.
 */
package com.fensalor.aasadmin.monitor.web.open.api.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fensalor.aasadmin.core.server.thread.ThreadPoolConst;
import com.fensalor.aasadmin.core.server.thread.ThreadPoolService;
import com.fensalor.aasadmin.monitor.web.WebApp;
import com.fensalor.aasadmin.tools.common.Server;
import com.fensalor.server.Config;
import com.fensalor.standin.StuckTracer;
import com.fensalor.standin.ThreadPools;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.management.Attribute;
import javax.management.ObjectName;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class ThreadApiMonitorControllerTest {

	/**
	 * Mixed case and non-ASCII characters let the filter test show case-insensitive matching and
	 * let the dump test show UTF-8 output.
	 */
	private static final String PROBE = "Monitor-Probe-监控";
	/**
	 * Counted down once in `stop()`; until then the probe stays blocked in `await`.
	 */
	private static final CountDownLatch DONE = new CountDownLatch(1);
	private static Thread probe;

	@BeforeAll
	static void start() throws Exception {
		WebApp.mvc();
		probe = new Thread(() -> {
			try {
				// The probe parks here, so its stack trace contains `CountDownLatch.await`, which
				// the thread-info test checks.
				DONE.await();
			} catch (InterruptedException e) {
			}
		}, PROBE);
		probe.start();
	}

	@AfterAll
	static void stop() {
		DONE.countDown();
	}

	private static JsonElement data(String path) throws Exception {
		// Reuses the shared JSON helper with a "thread/" prefix and keeps only the reply's "data"
		// member.
		return MonitorApiControllerTest.json("thread/" + path).get("data");
	}

	@Test
	void countChartShowsSampledThreadCounts() throws Exception {
		MonitorApiControllerTest.sampled("AASThreadMonitorDataStoreService");
		// The first series holds points of [time, thread count]; the last point is the newest one
		// read.
		JsonArray points = data("countJson").getAsJsonArray().get(0).getAsJsonArray();
		JsonArray last = points.get(points.size() - 1).getAsJsonArray();
		assertTrue(last.get(0).getAsString().matches("\\d\\d:\\d\\d:\\d\\d"));
		// At least the probe and the test thread are alive, so the count is above 1.
		assertTrue(last.get(1).getAsInt() > 1);
	}

	@Test
	void poolStatisticsAndRefreshShowEveryPool() throws Exception {
		List<String> pools = WebApp.root().getBean(ThreadPoolService.class).listAllThreadPools();
		CountDownLatch busy = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		// Keeps one default-pool thread busy until `release` opens; `busy` shows that the task has
		// started.
		ThreadPools.executor(ThreadPoolConst.DEFAULT).execute(() -> {
			busy.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
			}
		});
		try {
			assertTrue(busy.await(5, TimeUnit.SECONDS));
			List<String> names = new ArrayList<String>();
			int sum = 0;
			// Each row is [pool name, thread count] in the first series.
			for (JsonElement row : data("poolStatisticsJson").getAsJsonArray().get(0).getAsJsonArray()) {
				names.add(row.getAsJsonArray().get(0).getAsString());
				sum += row.getAsJsonArray().get(1).getAsInt();
			}
			// One row per pool plus one "Other" row for threads outside the pools.
			assertEquals(pools.size() + 1, names.size());
			assertTrue(names.containsAll(pools) && names.contains("Other"));
			// Threads start and end between the two reads, so the sum only has to be within 10 of
			// the JVM count.
			assertTrue(Math.abs(sum - ManagementFactory.getThreadMXBean().getThreadCount()) < 10);

			JsonObject refresh = data("refreshThreadPoolJson").getAsJsonObject();
			JsonArray ticks = refresh.getAsJsonArray("ticks");
			assertEquals(pools.size(), ticks.size());
			int i = 0;
			// Finds the column of the default pool; if it is absent, `get` runs past the end and
			// the test fails.
			while (!ticks.get(i).getAsString().equals(ThreadPoolConst.DEFAULT)) {
				i++;
			}
			// The blocked task makes the default pool's active count at least 1 in series 0, and
			// series 1 has one value per pool.
			assertTrue(refresh.getAsJsonArray("data").get(0).getAsJsonArray().get(i).getAsInt() >= 1);
			assertEquals(pools.size(), refresh.getAsJsonArray("data").get(1).getAsJsonArray().size());
		} finally {
			// Done in `finally` so the pool thread is freed even when an assertion fails.
			release.countDown();
		}
	}

	@Test
	void dumpDownloadsEveryThread() throws Exception {
		Server server = (Server) WebApp.root().getBean("LocalAASServer");
		// The filename is built as "threaddump_" + name + "[host:port]-", using the server bean,
		// and something follows it.
		MockHttpServletResponse res = WebApp.mvc().perform(get("/open/api/monitor/thread/dumpThread")).andReturn().getResponse();
		assertTrue(res.getHeader("Content-Disposition").startsWith("attachment; filename=threaddump_" + server.getName()
				+ "[" + server.getHost() + ":" + server.getPort() + "]-"));
		assertTrue(new String(res.getContentAsByteArray(), "UTF-8").contains(PROBE));
	}

	@Test
	void listWithFilterAndOneThreadsInfo() throws Exception {
		JsonObject all = data("listThreads").getAsJsonObject();
		// The count may drift by up to 5 as threads come and go.
		assertEquals(ManagementFactory.getThreadMXBean().getThreadCount(), all.get("total").getAsInt(), 5);
		// The filter differs from the probe's name in case, yet exactly one thread matches it.
		JsonObject found = data("listThreads?nameFilter=monitor-PROBE").getAsJsonObject();
		assertEquals(1, found.get("total").getAsInt());
		JsonObject row = found.getAsJsonArray("rows").get(0).getAsJsonObject();
		assertEquals(probe.getId(), row.get("id").getAsLong());
		assertEquals(PROBE, row.get("name").getAsString());

		JsonObject info = data("threadInfo?tid=" + probe.getId()).getAsJsonObject();
		assertEquals(PROBE, info.get("name").getAsString());
		assertTrue(info.get("info").getAsString().contains("CountDownLatch.await"));
	}

	@Test
	void hungThreadListedAndStopped() throws Exception {
		ObjectName tracer = new ObjectName(StuckTracer.NAME);
		// A stuck time of 0 makes any running pool task count as hung at once; the `finally` block
		// puts back 600.
		Config.getMBeanServer().setAttribute(tracer, new Attribute("StuckTime", 0));
		CountDownLatch interrupted = new CountDownLatch(1);
		try {
			ThreadPools.executor(ThreadPoolConst.DEFAULT).execute(() -> {
				try {
					// Only an interrupt from the stop endpoint ends this early, and that opens
					// `interrupted`.
					Thread.sleep(60_000);
				} catch (InterruptedException e) {
					interrupted.countDown();
				}
			});
			JsonObject page = data("hung/list").getAsJsonObject();
			// Polls up to 100 times, 50 ms apart (about 5 s), until the sleeping task shows up.
			for (int i = 0; !page.toString().contains("Thread.sleep") && i < 100; i++) {
				Thread.sleep(50);
				page = data("hung/list").getAsJsonObject();
			}
			JsonArray rows = page.getAsJsonArray("rows");
			assertEquals(rows.size(), page.get("total").getAsInt());
			String id = null;
			for (JsonElement row : rows) {
				// If no row matches, `id` stays null and the stop request is sent with "null".
				if (row.getAsJsonObject().get("stackTrace").getAsString().contains("Thread.sleep")) {
					id = row.getAsJsonObject().get("id").getAsString();
				}
			}
			assertEquals("停止成功!", stop("?id=" + id).get("message").getAsString());
			assertTrue(interrupted.await(5, TimeUnit.SECONDS));
			// An id that names no thread reports failure, and a missing id gives status 500.
			assertEquals("停止失败!", stop("?id=-1").get("message").getAsString());
			assertEquals(500, stop("").get("status").getAsInt());
		} finally {
			Config.getMBeanServer().setAttribute(tracer, new Attribute("StuckTime", 600));
		}
	}

	private static JsonObject stop(String query) throws Exception {
		String body = WebApp.mvc().perform(post("/open/api/monitor/thread/hung/stop" + query)).andReturn().getResponse()
				.getContentAsString();
		return JsonParser.parseString(body).getAsJsonObject();
	}
}
