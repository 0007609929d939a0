/*
 * Fills a ThreadStatistics from the platform Threading MBean through MBeanInvokeUtils, then checks
 * its thread count and time.
 */
package com.fensalor.aasadmin.core.server.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;

import java.lang.management.ManagementFactory;

import org.junit.jupiter.api.Test;

class ThreadStatisticsTest {

	@Test
	void filledFromThreadingMBean() {
		long before = System.currentTimeMillis();
		ThreadStatistics stats = MBeanInvokeUtils.getMBeanAttributes(ManagementFactory.getPlatformMBeanServer(),
				"java.lang:type=Threading", ThreadStatistics.class);
		assertTrue(stats.getThreadCount() > 0);
		// A difference of up to 2 is allowed because threads can start or end between the two
		// reads.
		assertEquals(ManagementFactory.getThreadMXBean().getThreadCount(), stats.getThreadCount(), 2);
		assertTrue(stats.getTime() >= before);
	}
}
