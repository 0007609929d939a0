/*
 * Checks that a task blocked on a server pool thread shows up in listHungThread and is interrupted
 * by stopHungThread. The StuckTracer MBean's StuckTime attribute is lowered to 0 through
 * Config.getMBeanServer(), a sleeping task is put on the DEFAULT pool, and the list is polled
 * until its row appears. The thread is then stopped by the id from that row, and the latch
 * confirms the interrupt. The finally block puts the threshold back to 600, so later code on the
 * same server sees a normal value.
 */
package com.fensalor.aasadmin.core.server.aasengine.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.thread.ThreadPoolConst;
import com.fensalor.server.Config;
import com.fensalor.standin.StandIn;
import com.fensalor.standin.StuckTracer;
import com.fensalor.standin.ThreadPools;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.management.Attribute;
import javax.management.ObjectName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 挂起线程: a task stuck on a server pool thread is listed and stopped.
 */
class AASThreadMonitorServiceImplTest {

	private static final AASThreadMonitorServiceImpl SERVICE = new AASThreadMonitorServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		// The service is wired with its JMX factory once, before any test calls listHungThread or
		// stopHungThread.
		SERVICE.setJmxFactory(new AASJmxFactory());
	}

	@Test
	void hungThreadIsListedAndStopped() throws Exception {
		ObjectName tracer = new ObjectName(StuckTracer.NAME);
		// the server's threshold in seconds: 0 makes every busy pool thread a hung one
		Config.getMBeanServer().setAttribute(tracer, new Attribute("StuckTime", 0));
		// Counted down only in the catch, so it reaches zero when the sleep is interrupted, not
		// when the sleep simply ends.
		CountDownLatch interrupted = new CountDownLatch(1);
		try {
			ThreadPools.executor(ThreadPoolConst.DEFAULT).execute(() -> {
				try {
					Thread.sleep(60_000);
				} catch (InterruptedException e) {
					interrupted.countDown();
				}
			});
			List<Map<String, String>> rows = SERVICE.listHungThread();
			// The task may not be running yet at the first read, so the list is retried up to 100
			// times, 50 ms apart, about 5 seconds in all.
			for (int i = 0; rows.isEmpty() && i < 100; i++) {
				Thread.sleep(50);
				rows = SERVICE.listHungThread();
			}
			// Exactly one row is expected, so no other DEFAULT pool thread may be busy during the
			// test.
			assertEquals(1, rows.size());
			assertEquals(ThreadPoolConst.DEFAULT, rows.get(0).get("pool"));
			assertTrue(rows.get(0).get("stackTrace").contains("Thread.sleep"));
			SERVICE.stopHungThread(Long.valueOf(rows.get(0).get("id")));
			assertTrue(interrupted.await(5, TimeUnit.SECONDS));
			// An id of -1 matches no thread, and the service reports that as MBeanInvokeException.
			assertThrows(MBeanInvokeException.class, () -> SERVICE.stopHungThread(-1L));
		} finally {
			Config.getMBeanServer().setAttribute(tracer, new Attribute("StuckTime", 600));
		}
	}
}
