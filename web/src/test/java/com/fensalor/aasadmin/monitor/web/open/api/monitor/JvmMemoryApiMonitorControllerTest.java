/*
 * Checks the JVM memory endpoints: the chart's last heap sample must lie between zero and the
 * JVM's maximum heap in megabytes, and the memory list must show heap, non-heap and one row per
 * garbage collector.
 */
package com.fensalor.aasadmin.monitor.web.open.api.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.management.ManagementFactory;

import org.junit.jupiter.api.Test;

class JvmMemoryApiMonitorControllerTest {

	@Test
	void chartShowsSampledHeapUse() throws Exception {
		// Waits until the memory sampler's store holds at least one sample, so the chart has a
		// point.
		MonitorApiControllerTest.sampled("VMemeryMonitorDataStoreService");
		JsonArray points = MonitorApiControllerTest.json("memory/refreshJsonDate").getAsJsonArray("data").get(0).getAsJsonArray();
		JsonArray last = points.get(points.size() - 1).getAsJsonArray();
		assertTrue(last.get(0).getAsString().matches("\\d\\d:\\d\\d:\\d\\d"));
		// Maximum heap in MB, bytes divided by 1048576 (1024 × 1024); a 512 MB limit gives 512.
		// The sampled value must be above 0 and no more than this.
		long max = Runtime.getRuntime().maxMemory() / 1048576;
		assertTrue(last.get(1).getAsLong() > 0 && last.get(1).getAsLong() <= max);
	}

	@Test
	void listShowsHeapNonHeapAndCollectors() throws Exception {
		JsonObject grid = MonitorApiControllerTest.json("memory/list").getAsJsonObject("data");
		JsonArray rows = grid.getAsJsonArray("rows");
		// Two fixed rows, heap and non-heap, then one row per collector the JVM reports; total
		// must equal the row count.
		int collectors = ManagementFactory.getGarbageCollectorMXBeans().size();
		assertEquals(2 + collectors, rows.size());
		assertEquals(rows.size(), grid.get("total").getAsInt());
		assertEquals("堆内存", rows.get(0).getAsJsonObject().get("name").getAsString());
		// The heap value is a whole number with no leading zero followed by "MB".
		assertTrue(rows.get(0).getAsJsonObject().get("value").getAsString().matches("[1-9]\\d*MB"));
		assertEquals("非堆内存", rows.get(1).getAsJsonObject().get("name").getAsString());
		// A collector row shows two whole numbers, a count and a time in milliseconds, each with
		// its fixed suffix.
		assertTrue(rows.get(2).getAsJsonObject().get("value").getAsString().matches("\\d+次，\\d+毫秒"));
	}
}
