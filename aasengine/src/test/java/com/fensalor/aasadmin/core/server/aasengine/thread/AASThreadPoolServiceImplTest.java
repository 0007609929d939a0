package com.fensalor.aasadmin.core.server.aasengine.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanNotFoundException;
import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.thread.ThreadPoolConst;
import com.fensalor.aasadmin.core.server.thread.ThreadPoolInfo;
import com.fensalor.standin.StandIn;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 线程池: list, read, update and stop/start/restart through the pool service, live counts through
 * the pool monitors.
 */
class AASThreadPoolServiceImplTest {

	private static final AASThreadPoolServiceImpl SERVICE = new AASThreadPoolServiceImpl();

	/**
	 * Watches one pool at a time, the one given to setPoolName, which must be set before
	 * getMonitorData.
	 */
	private static final AASSingleThreadPoolMonitorServiceImpl MONITOR = new AASSingleThreadPoolMonitorServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		SERVICE.setJmxFactory(new AASJmxFactory());
		MONITOR.setJmxFactory(new AASJmxFactory());
	}

	@Test
	void listsAndReadsEveryPool() {
		List<String> pools = SERVICE.listAllThreadPools();
		// Compared as sets, so the order listAllThreadPools returns does not matter.
		assertEquals(Set.of(ThreadPoolConst.HTTPHANDLER, ThreadPoolConst.JMSHANDLER, ThreadPoolConst.MQHANDLER,
				ThreadPoolConst.ORBWORKER, ThreadPoolConst.DEFAULT, ThreadPoolConst.MUXHANDLER), new TreeSet<>(pools));
		ThreadPoolInfo pool = SERVICE.getThreadPool(ThreadPoolConst.HTTPHANDLER);
		assertEquals(ThreadPoolConst.HTTPHANDLER, pool.getThreadPoolName());
		assertEquals("Running", pool.getStateString());
		AASMultiThreadPoolMonitorServiceImpl all = new AASMultiThreadPoolMonitorServiceImpl();
		all.setJmxFactory(new AASJmxFactory());
		// The multi-pool monitor gets its pool list from SERVICE, so its data keys must be exactly
		// the listed names.
		all.setPoolService(SERVICE);
		assertEquals(new TreeSet<>(pools), new TreeSet<>(all.getMonitorData().getData().keySet()));
		assertThrows(MBeanNotFoundException.class, () -> SERVICE.getThreadPool("nosuch"));
		// A blank name is rejected with IllegalArgumentException, not reported as a pool that
		// doesn't exist.
		assertThrows(IllegalArgumentException.class, () -> SERVICE.getThreadPool(" "));
	}

	@Test
	void updateResizesThePool() {
		ThreadPoolInfo pool = SERVICE.getThreadPool(ThreadPoolConst.ORBWORKER);
		pool.setMinSpareThreads(3);
		pool.setMaxThreads(6);
		pool.setIdleTimeout(30);
		SERVICE.updateThreadPool(pool);
		ThreadPoolInfo read = SERVICE.getThreadPool(ThreadPoolConst.ORBWORKER);
		// All three values are sent in one updateThreadPool call, and all three are read back
		// together.
		assertEquals(List.of(3, 6, 30), List.of(read.getMinSpareThreads(), read.getMaxThreads(), read.getIdleTimeout()));
		MONITOR.setPoolName(ThreadPoolConst.ORBWORKER);
		// With MinSpareThreads at 3 and the pool idle, the live thread count right after the
		// update is 3.
		assertEquals(3, MONITOR.getMonitorData().getCurrentThreadCount());
		// The same object is reused with its name cleared, so the update has no pool to address.
		pool.setThreadPoolName(null);
		assertThrows(IllegalArgumentException.class, () -> SERVICE.updateThreadPool(pool));
	}

	@Test
	void stopStartAndRestart() {
		String name = ThreadPoolConst.MQHANDLER;
		MONITOR.setPoolName(name);
		SERVICE.stopThreadPool(name);
		assertEquals("Stopped", SERVICE.getThreadPool(name).getStateString());
		SERVICE.startThreadPool(name);
		assertEquals("Running", SERVICE.getThreadPool(name).getStateString());
		// Taken after the start, so only threads made by the restart add to it; for example 10
		// created and MinSpareThreads 2 must read 12 afterwards.
		int created = MONITOR.getMonitorData().getCreateCount();
		SERVICE.restartThreadPool(name);
		assertEquals("Running", SERVICE.getThreadPool(name).getStateString());
		// a restart starts a new executor with MinSpareThreads new threads
		assertEquals(created + SERVICE.getThreadPool(name).getMinSpareThreads(), MONITOR.getMonitorData().getCreateCount());
		assertThrows(MBeanNotFoundException.class, () -> SERVICE.restartThreadPool("nosuch"));
	}
}
