/*
 * Exercises MBeanInvokeUtils, HeapDumpUtils and ThreadDumpUtils against the platform MBean server
 * of the test JVM, using the Threading MBean for reading, writing and invoking.
 */
package com.fensalor.aasadmin.core.jvm.jmx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;
import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanNotFoundException;
import com.fensalor.aasadmin.core.jvm.jmx.exception.MultiMBeanFoundException;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.management.MBeanServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MBeanInvokeUtilsTest {

	private static final String THREADING = "java.lang:type=Threading";

	private final MBeanServer server = ManagementFactory.getPlatformMBeanServer();

	public static class Threading {
		/**
		 * Marked readOnly because the platform Threading MBean exposes ThreadCount only for
		 * reading.
		 */
		@MBeanAttribute(value = "ThreadCount", readOnly = true)
		private int count;
		@MBeanAttribute("ThreadContentionMonitoringEnabled")
		private boolean contention;

		public void setCount(int count) {
			this.count = count;
		}

		public void setContention(boolean contention) {
			this.contention = contention;
		}
	}

	@Test
	void readsModelWritesItBackAndInvokes() {
		Threading model = MBeanInvokeUtils.getMBeanAttributes(server, THREADING, Threading.class);
		assertTrue(model.count > 0);
		// The old value is kept so that the shared platform MBean can be restored afterward.
		boolean old = model.contention;
		model.contention = !old;
		MBeanInvokeUtils.updateMBeanAttributes(server, THREADING, model);
		// Reading the single attribute back proves the update reached the MBean, not just the
		// model.
		assertEquals(!old, MBeanInvokeUtils.getMBeanAttribute(server, THREADING, "ThreadContentionMonitoringEnabled"));
		model.contention = old;
		// Restores the JVM-wide setting so that other tests see it unchanged.
		MBeanInvokeUtils.updateMBeanAttributes(server, THREADING, model);

		long id = Thread.currentThread().getId();
		// The signature names the primitive type long; the id is boxed into the Object array.
		Long cpu = MBeanInvokeUtils.invoke(server, THREADING, "getThreadCpuTime", new Object[] { id },
				new String[] { "long" });
		assertTrue(cpu > 0);
	}

	@Test
	void missingAndAmbiguousNamesAreReportedByName() {
		MBeanNotFoundException missing = assertThrows(MBeanNotFoundException.class,
				() -> MBeanInvokeUtils.getMBeanAttribute(server, "java.lang:type=Nothing", "X"));
		assertTrue(missing.getMessage().contains("'java.lang:type=Nothing'"), missing.getMessage());
		// Several memory pools match this pattern, so a unique lookup must fail.
		assertThrows(MultiMBeanFoundException.class,
				() -> MBeanInvokeUtils.searchUniqueObjectName(server, "java.lang:type=MemoryPool,*"));
	}

	@Test
	void heapAndThreadDumpsAreWritten(@TempDir Path dir) throws Exception {
		File heap = dir.resolve("snap.hprof").toFile();
		// The server lives in this JVM, so the dump file is written on the same host, inside the
		// temp directory.
		HeapDumpUtils.dumpHeap(heap.getAbsolutePath(), server);
		assertTrue(heap.length() > 0);
		File threads = dir.resolve("snap.txt").toFile();
		ThreadDumpUtils.dumpThread(threads.getAbsolutePath(), server);
		assertTrue(Files.readString(threads.toPath()).contains("线程名：" + Thread.currentThread().getName()));
	}
}
