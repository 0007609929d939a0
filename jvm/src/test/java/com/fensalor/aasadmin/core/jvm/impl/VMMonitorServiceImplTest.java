/*
 * Runs VMMonitorServiceImpl, its class-loading sampler and VMConfigServiceImpl against the JVM
 * that executes the tests, checking plausible ranges rather than exact values, since counts and
 * sizes change from run to run.
 */
package com.fensalor.aasadmin.core.jvm.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.jvm.model.ClassLorderInfo;
import com.fensalor.aasadmin.core.jvm.model.JvmHeapMemeryInfo;
import com.fensalor.aasadmin.core.jvm.model.JvmNoHeapMemeryInfo;
import com.fensalor.aasadmin.core.jvm.model.JvmThreadInfo;
import com.fensalor.aasadmin.core.jvm.model.ThreadInfo;
import com.fensalor.aasadmin.core.jvm.model.VMClassloaderStatistics;
import com.fensalor.aasadmin.core.jvm.model.VMConfig;

import java.lang.management.ManagementFactory;

import org.junit.jupiter.api.Test;

class VMMonitorServiceImplTest {

	/**
	 * Created with no factory set; the dump checks show it reports on the test's own JVM.
	 */
	private final VMMonitorServiceImpl service = new VMMonitorServiceImpl();

	@Test
	void memoryFigures() {
		JvmHeapMemeryInfo heap = service.getJvmHeapMemeryInfo();
		assertTrue(heap.getHeapMemoryUsed() > 0 && heap.getHeapMemoryUsed() <= heap.getHeapMemoryCommitted());
		JvmNoHeapMemeryInfo nonHeap = service.getJvmNoHeapMemeryInfo();
		assertTrue(nonHeap.getNonHeapMemoryUsed() > 0);
	}

	@Test
	void threadCounts() {
		JvmThreadInfo info = service.getJvmThreadInfo();
		assertTrue(info.getThreadCount() > 0 && info.getPeakThreadCount() >= info.getThreadCount());
		assertTrue(info.getTotalStartedThreadCount() >= info.getThreadCount());
	}

	@Test
	void dumpHoldsEveryThreadWithStack() {
		String dump = service.dumpAllThreads();
		// Each thread appears under the 线程名： label followed by its name.
		assertTrue(dump.contains("线程名：" + Thread.currentThread().getName()));
		// This method's own frame, with the file name and the colon before a line number, proves
		// that stacks are included.
		assertTrue(dump.contains("VMMonitorServiceImplTest.dumpHoldsEveryThreadWithStack(VMMonitorServiceImplTest.java:"));
	}

	@Test
	void oneThreadInfoCarriesItsStack() {
		ThreadInfo info = service.getThreadInfo(Thread.currentThread().getId());
		assertEquals(Thread.currentThread().getName(), info.getName());
		assertTrue(info.getInfo().contains("VMMonitorServiceImplTest.oneThreadInfoCarriesItsStack("), info.getInfo());
		// Ties the id array to the info list: either both are empty or neither is.
		assertEquals(service.getAllThreadId().length > 0, !service.listAllThreadInfo().isEmpty());
		// Long.MAX_VALUE is used as an id that no live thread holds; the service answers null
		// rather than throwing.
		assertNull(service.getThreadInfo(Long.MAX_VALUE));
	}

	@Test
	void classLoadingCountsAndSample() {
		ClassLorderInfo info = service.getClassLorderInfo();
		assertTrue(info.getLoadedClassCount() > 0 && info.getTotalLoadedClassCount() >= info.getLoadedClassCount());
		// The sampler reads through the service given to it, so the service must be set before
		// getMonitorData.
		VMClassloaderStatisticsImpl sampler = new VMClassloaderStatisticsImpl();
		sampler.setService(service);
		VMClassloaderStatistics sample = sampler.getMonitorData();
		assertTrue(sample.getLoadedClassCount() > 0 && sample.getTime() > 0);
	}

	@Test
	void vmIdentity() {
		VMConfig config = new VMConfigServiceImpl().getVMConfig();
		assertEquals(ManagementFactory.getRuntimeMXBean().getName(), config.getName());
		assertEquals(System.getProperty("java.vm.name"), config.getVmName());
		// Only the sign is checked, since uptime grows during the run.
		assertTrue(config.getUptime() > 0);
	}
}
