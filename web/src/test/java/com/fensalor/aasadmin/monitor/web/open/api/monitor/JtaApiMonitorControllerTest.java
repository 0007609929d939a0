/*
 * Checks that the transaction chart and refresh endpoints report the transaction MBean's
 * committed, rolled-back and timed-out counts. It first waits, through
 * MonitorApiControllerTest.sampled, for the sampler's store to hold a sample, then compares each
 * series' last point, and the refresh reply, with the MBean attribute read at that moment.
 */
package com.fensalor.aasadmin.monitor.web.open.api.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.server.Config;
import com.google.gson.JsonArray;

import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

class JtaApiMonitorControllerTest {

	/**
	 * MBean attribute names, in the same order as the legends and labels below.
	 */
	private static final String[] COUNTS = { "CommittedCount", "RolledbackCount", "TimedOutCount" };

	@Test
	void chartAndRefreshShowTheSampledCounts() throws Exception {
		MonitorApiControllerTest.sampled("JtaMonitorDataStoreService");
		// The server's transaction service as registered with the MBean server returned by
		// Config.getMBeanServer().
		ObjectName tx = new ObjectName("fensalor:name=Transaction,j2eeType=Service");
		JsonArray series = MonitorApiControllerTest.json("jta/statisticsJson").getAsJsonArray("data");
		assertEquals(3, series.size());
		String[] legends = { "提交数", "回滚数", "超时数" };
		for (int i = 0; i < 3; i++) {
			assertEquals(legends[i], series.get(i).getAsJsonObject().get("legend").getAsString());
			JsonArray points = series.get(i).getAsJsonObject().getAsJsonArray("data");
			// Each point is a [time, count] pair; the time must be HH:mm:ss.
			JsonArray last = points.get(points.size() - 1).getAsJsonArray();
			assertTrue(last.get(0).getAsString().matches("\\d\\d:\\d\\d:\\d\\d"));
			// The chart value is compared with the attribute read now, so the check holds only
			// while no transaction changes these counts.
			assertEquals(Config.getMBeanServer().getAttribute(tx, COUNTS[i]), last.get(1).getAsLong());
		}

		// refreshJsonData gives, in data[0], one [label, value] pair per count.
		JsonArray latest = MonitorApiControllerTest.json("jta/refreshJsonData").getAsJsonArray("data").get(0).getAsJsonArray();
		String[] labels = { "已提交", "已回滚", "已超时" };
		for (int i = 0; i < 3; i++) {
			assertEquals(labels[i], latest.get(i).getAsJsonArray().get(0).getAsString());
			assertEquals(Config.getMBeanServer().getAttribute(tx, COUNTS[i]), latest.get(i).getAsJsonArray().get(1).getAsLong());
		}
	}
}
