/*
 * Contract for on-demand monitoring reads of a JVM: heap and non-heap memory, thread counts,
 * thread dumps, deadlocked thread ids, class-loading counts and class-loader lookups. Every method
 * may fail with PlatformRuntimeException.
 */
package com.fensalor.aasadmin.core.jvm;

import com.fensalor.aasadmin.core.jvm.model.ClassLorderInfo;
import com.fensalor.aasadmin.core.jvm.model.ClassloaderItem;
import com.fensalor.aasadmin.core.jvm.model.JvmHeapMemeryInfo;
import com.fensalor.aasadmin.core.jvm.model.JvmNoHeapMemeryInfo;
import com.fensalor.aasadmin.core.jvm.model.JvmThreadInfo;
import com.fensalor.aasadmin.core.jvm.model.ThreadInfo;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

import java.util.List;

public interface VMMonitorService {
	public JvmHeapMemeryInfo getJvmHeapMemeryInfo() throws PlatformRuntimeException;

	public JvmNoHeapMemeryInfo getJvmNoHeapMemeryInfo() throws PlatformRuntimeException;

	public JvmThreadInfo getJvmThreadInfo() throws PlatformRuntimeException;

	public String dumpAllThreads() throws PlatformRuntimeException;

	public long[] findMonitorDeadlockedThreads() throws PlatformRuntimeException;

	public ClassLorderInfo getClassLorderInfo() throws PlatformRuntimeException;

	public long[] getAllThreadId() throws PlatformRuntimeException;

	public ThreadInfo getThreadInfo(long id) throws PlatformRuntimeException;

	public List<ThreadInfo> listAllThreadInfo() throws PlatformRuntimeException;

	public List<ClassloaderItem> findAllClassLoader() throws PlatformRuntimeException;

	/**
	 * Returns an untyped pair. In VMMonitorServiceImpl, element 0 is the list of matching classes
	 * and element 1 is the class-loader tree.
	 */
	public Object[] findClassLoaderByName(String className) throws PlatformRuntimeException;
}
