/*
 * Checks that the in-memory store keeps only the newest maxDataCount samples, that list and remove
 * take closed time ranges where -1 leaves a bound open, and that a new MonitorData carries its
 * creation time.
 */
package com.fensalor.aasadmin.tools.common.monitor.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fensalor.aasadmin.tools.common.monitor.MonitorData;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class InMemeryMonitorDataStoreServiceTest {

	/**
	 * Sets its own time, so ranges select exact samples.
	 */
	static class Sample extends MonitorData {
		Sample(long time) {
			setTime(time);
		}
	}

	private static List<Long> times(List<MonitorData> list) {
		List<Long> result = new ArrayList<Long>();
		for (MonitorData d : list) {
			result.add(d.getTime());
		}
		return result;
	}

	@Test
	void keepsNewestWindowAndListsClosedRanges() {
		InMemeryMonitorDataStoreService store = new InMemeryMonitorDataStoreService();
		store.setMaxDataCount(3);
		for (long t = 1; t <= 5; t++) {
			store.store(new Sample(t));
		}
		// Five samples with a limit of 3: times 1 and 2 were dropped.
		assertEquals(List.of(3L, 4L, 5L), times(store.list(-1, -1)));
		assertEquals(List.of(4L, 5L), times(store.list(4, 5)));
		// A -1 lower bound starts at the oldest kept sample, 3, and the range includes 4.
		assertEquals(List.of(3L, 4L), times(store.list(-1, 4)));
		// Both ends are removed, leaving only 5.
		store.remove(3, 4);
		assertEquals(List.of(5L), times(store.list(-1, -1)));
	}

	@Test
	void newSampleIsStampedWithCreationTime() {
		long before = System.currentTimeMillis();
		long time = new MonitorData() {
		}.getTime();
		assertEquals(true, time >= before && time <= System.currentTimeMillis());
	}
}
