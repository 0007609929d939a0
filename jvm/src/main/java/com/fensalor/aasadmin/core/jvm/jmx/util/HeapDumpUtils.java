package com.fensalor.aasadmin.core.jvm.jmx.util;

import javax.management.MBeanServerConnection;

/**
 * <h1>堆转储工具类</h1>
 * <p>
 * The flags describe the JVM this class runs in. The dump is written by the JVM behind the
 * connection, on its own host.
 */
public final class HeapDumpUtils {

	private static final String VM_NAME = System.getProperty("java.vm.name", "");

	public static boolean isOpenJDK = VM_NAME.startsWith("OpenJDK");

	public static boolean isHotspot = VM_NAME.contains("HotSpot");

	public static boolean isJ9 = VM_NAME.contains("J9");

	private HeapDumpUtils() {
	}

	/**
	 * Writes a heap dump of the live objects to outputFile, which must not exist yet.
	 */
	public static void dumpHeap(String outputFile, MBeanServerConnection conn) {
		if (isJ9) {
			MBeanInvokeUtils.invoke(conn, "openj9.lang.management:type=OpenJ9Diagnostics", "triggerDumpToFile",
					new Object[] { "heap", outputFile },
					new String[] { String.class.getName(), String.class.getName() });
		} else {
			MBeanInvokeUtils.invoke(conn, "com.sun.management:type=HotSpotDiagnostic", "dumpHeap",
					new Object[] { outputFile, Boolean.TRUE },
					new String[] { String.class.getName(), "boolean" });
		}
	}
}
