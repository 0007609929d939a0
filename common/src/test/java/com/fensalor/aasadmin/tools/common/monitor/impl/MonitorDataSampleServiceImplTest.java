/*
 * Runs the sampler at a 20 ms interval for about 300 ms with a data service that throws on its
 * first call, returns null on its second and a sample after that. It checks that only real samples
 * reach the store, that the panel status follows enable and disable, and that no samples are
 * stored after disable.
 */
package com.fensalor.aasadmin.tools.common.monitor.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.tools.common.monitor.MonitorConst;
import com.fensalor.aasadmin.tools.common.monitor.MonitorData;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;
import com.fensalor.aasadmin.tools.common.monitor.MonitorPanel;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class MonitorDataSampleServiceImplTest {

	@Test
	void samplesIntoStoreSkippingNullAndSurvivingFailures() throws Exception {
		AtomicInteger calls = new AtomicInteger();
		MonitorDataService data = new MonitorDataService() {
			@SuppressWarnings("unchecked")
			public <T extends MonitorData> T getMonitorData() {
				int n = calls.incrementAndGet();
				if (n == 1) {
					throw new IllegalStateException("first sample fails");
				}
				return n == 2 ? null : (T) new MonitorData() {
				};
			}
		};
		InMemeryMonitorDataStoreService store = new InMemeryMonitorDataStoreService();
		MonitorPanelListenerImpl listener = new MonitorPanelListenerImpl();
		MonitorDataSampleServiceImpl sampler = new MonitorDataSampleServiceImpl();
		sampler.setName("test.Sampler");
		sampler.setTimeInterval(20);
		sampler.setDataService(data);
		sampler.setStoreService(store);
		sampler.setPanelListener(listener);
		sampler.init();
		// init() already enabled sampling, so this second call must not start another task.
		sampler.enable();
		MonitorPanel panel = listener.getMonitorPanel("test.Sampler");
		// The panel init() registered under the sampler's name refers back to the sampler.
		assertSame(sampler, panel.getMs());
		assertEquals(MonitorConst.MONITOR_STARTED, panel.getStatus());
		Thread.sleep(300);
		sampler.disable();
		assertEquals(MonitorConst.MONITOR_STOPED, panel.getStatus());
		int stored = store.list(-1, -1).size();
		assertTrue(stored > 0);
		// The first two calls stored nothing, so for example 15 calls leave 13 samples.
		assertEquals(calls.get() - 2, stored);
		// the second enable() started no task of its own that disable() would leave running
		Thread.sleep(100);
		assertEquals(stored, store.list(-1, -1).size());
	}
}
