/*
 * Answers monitoring queries about a JVM by reading its platform MXBeans: the local JVM's when
 * facory is null, or a remote one through facory's MBeanServerConnection. Every MXBean method
 * builds its proxy afresh and copies the figures it needs into a model object. Each converts
 * failures the same way: IOException becomes JMXException and anything else becomes
 * VMServiceException. Thread data passes through extractThreadInfo, which renders each thread as
 * labelled text, and listAllThreadInfo chains getAllThreadId with getThreadInfo. The class-loader
 * queries instead call a custom service MBean over facory's connection and turn its rows of string
 * maps into model lists, linking the loaders into a tree.
 */
package com.fensalor.aasadmin.core.jvm.impl;

import com.fensalor.aasadmin.core.jvm.VMMonitorService;
import com.fensalor.aasadmin.core.jvm.exception.VMServiceException;
import com.fensalor.aasadmin.core.jvm.jmx.JMXFactory;
import com.fensalor.aasadmin.core.jvm.jmx.MBeanConst;
import com.fensalor.aasadmin.core.jvm.jmx.exception.JMXException;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.jvm.model.ClassLorderInfo;
import com.fensalor.aasadmin.core.jvm.model.ClassesItem;
import com.fensalor.aasadmin.core.jvm.model.ClassloaderItem;
import com.fensalor.aasadmin.core.jvm.model.JvmHeapMemeryInfo;
import com.fensalor.aasadmin.core.jvm.model.JvmNoHeapMemeryInfo;
import com.fensalor.aasadmin.core.jvm.model.JvmThreadInfo;
import com.fensalor.aasadmin.core.jvm.model.ThreadInfo;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

import java.io.IOException;
import java.lang.management.ClassLoadingMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VMMonitorServiceImpl implements VMMonitorService {
	/**
	 * Null selects the local JVM for the MXBean methods. The two class-loader lookups dereference
	 * it without a check, so they need it set.
	 */
	private JMXFactory facory;
	private static final Logger LOGGER = LoggerFactory.getLogger(VMMonitorServiceImpl.class);

	@Override
	public JvmHeapMemeryInfo getJvmHeapMemeryInfo() {
		@SuppressWarnings("restriction")
		MemoryMXBean rmxb = null;
		@SuppressWarnings("restriction")
		JvmHeapMemeryInfo info = new JvmHeapMemeryInfo();
		try {
			if (null == facory) {
				MBeanServer server = ManagementFactory.getPlatformMBeanServer();
				rmxb = ManagementFactory.newPlatformMXBeanProxy(server, "java.lang:type=Memory", MemoryMXBean.class);
			} else {
				rmxb = ManagementFactory.newPlatformMXBeanProxy(facory.getConnection(), "java.lang:type=Memory",
						MemoryMXBean.class);
			}
			// Each getHeapMemoryUsage call takes a new snapshot, and a new round trip when remote,
			// so the four figures may come from slightly different moments. Max is -1 when the
			// heap has no defined limit.
			info.setHeapMemoryCommitted(rmxb.getHeapMemoryUsage().getCommitted());
			info.setHeapMemoryInit(rmxb.getHeapMemoryUsage().getInit());
			info.setHeapMemoryMax(rmxb.getHeapMemoryUsage().getMax());
			info.setHeapMemoryUsed(rmxb.getHeapMemoryUsage().getUsed());
			return info;
		} catch (IOException ioe) {
			// The JMXException thrown in this clause leaves the method, because the following
			// catch only covers the try block.
			LOGGER.error("jmx conction error !");
			throw new JMXException(MBeanConst.MBEAN_CONNECTION_ERROR, ioe);
		} catch (Exception ex) {
			LOGGER.error("getJvmHeapMemeryInfo error !");
			throw new VMServiceException(ex);
		}
	}

	@Override
	public JvmNoHeapMemeryInfo getJvmNoHeapMemeryInfo() {
		@SuppressWarnings("restriction")
		MemoryMXBean rmxb = null;
		@SuppressWarnings("restriction")
		JvmNoHeapMemeryInfo info = new JvmNoHeapMemeryInfo();
		try {
			if (null == facory) {
				rmxb = ManagementFactory.getMemoryMXBean();
			} else {
				rmxb = ManagementFactory.newPlatformMXBeanProxy(facory.getConnection(), "java.lang:type=Memory",
						MemoryMXBean.class);
			}
			// Reads the same four figures as the heap method, each from its own non-heap usage
			// snapshot.
			info.setNonHeapMemoryCommitted(rmxb.getNonHeapMemoryUsage().getCommitted());
			info.setNonHeapMemoryInit(rmxb.getNonHeapMemoryUsage().getInit());
			info.setNonHeapMemoryMax(rmxb.getNonHeapMemoryUsage().getMax());
			info.setNonHeapMemoryUsed(rmxb.getNonHeapMemoryUsage().getUsed());
			return info;
		} catch (IOException ioe) {
			LOGGER.error("jmx conction error !");
			throw new JMXException(MBeanConst.MBEAN_CONNECTION_ERROR, ioe);
		} catch (Exception ex) {
			LOGGER.error("getJvmNoHeapMemeryInfo error !");
			throw new VMServiceException(ex);
		}
	}

	@Override
	public JvmThreadInfo getJvmThreadInfo() {
		@SuppressWarnings("restriction")
		ThreadMXBean rmxb = null;
		@SuppressWarnings("restriction")
		JvmThreadInfo info = new JvmThreadInfo();
		try {
			if (null == facory) {
				rmxb = ManagementFactory.getThreadMXBean();
			} else {
				rmxb = ManagementFactory.newPlatformMXBeanProxy(facory.getConnection(), "java.lang:type=Threading",
						ThreadMXBean.class);
			}
			// Live, daemon and peak counts are current values, while the started total counts
			// every thread created since the JVM started.
			info.setDaemonThreadCount(rmxb.getDaemonThreadCount());
			info.setPeakThreadCount(rmxb.getPeakThreadCount());
			info.setThreadCount(rmxb.getThreadCount());
			info.setTotalStartedThreadCount(rmxb.getTotalStartedThreadCount());
			return info;
		} catch (IOException ioe) {
			LOGGER.error("jmx conction error !");
			throw new JMXException(MBeanConst.MBEAN_CONNECTION_ERROR, ioe);
		} catch (Exception ex) {
			LOGGER.error("getJvmThreadInfo error !");
			throw new VMServiceException(ex);
		}
	}

	@Override
	public String dumpAllThreads() {
		StringBuilder sb = new StringBuilder();
		@SuppressWarnings("restriction")
		ThreadMXBean rmxb = null;
		try {
			if (null == facory) {
				rmxb = ManagementFactory.getThreadMXBean();
			} else {
				rmxb = ManagementFactory.newPlatformMXBeanProxy(facory.getConnection(), "java.lang:type=Threading",
						ThreadMXBean.class);
			}
			@SuppressWarnings("restriction")
			java.lang.management.ThreadInfo[] infos = rmxb.dumpAllThreads(true, true);
			for (@SuppressWarnings("restriction")
			java.lang.management.ThreadInfo info : infos) {
				sb.append(this.extractThreadInfo(info).getInfo());
			}
			return sb.toString();
		} catch (IOException ioe) {
			LOGGER.error("jmx conction error !");
			throw new JMXException(MBeanConst.MBEAN_CONNECTION_ERROR, ioe);
		} catch (Exception ex) {
			LOGGER.error("dumpAllThreads error !");
			throw new VMServiceException(ex);
		}
	}

	@Override
	public long[] findMonitorDeadlockedThreads() throws VMServiceException {
		@SuppressWarnings("restriction")
		ThreadMXBean rmxb = null;
		try {
			if (null == facory) {
				rmxb = ManagementFactory.getThreadMXBean();
			} else {
				rmxb = ManagementFactory.newPlatformMXBeanProxy(facory.getConnection(), "java.lang:type=Threading",
						ThreadMXBean.class);
			}
			// Covers both monitor and ownable-synchronizer deadlocks. It returns null rather than
			// an empty array when no thread is deadlocked, so callers must check for null.
			return rmxb.findDeadlockedThreads();
		} catch (IOException ioe) {
			LOGGER.error("jmx conction error !");
			throw new JMXException(MBeanConst.MBEAN_CONNECTION_ERROR, ioe);
		} catch (Exception ex) {
			LOGGER.error("findMonitorDeadlockedThreads error !");
			throw new VMServiceException(ex);
		}
	}

	@Override
	public ClassLorderInfo getClassLorderInfo() {
		ClassLorderInfo info = new ClassLorderInfo();
		@SuppressWarnings("restriction")
		ClassLoadingMXBean rmxb = null;
		try {
			if (null == facory) {
				rmxb = ManagementFactory.getClassLoadingMXBean();
			} else {
				rmxb = ManagementFactory.newPlatformMXBeanProxy(facory.getConnection(), "java.lang:type=ClassLoading",
						ClassLoadingMXBean.class);
			}
			info.setLoadedClassCount(rmxb.getLoadedClassCount());
			info.setTotalLoadedClassCount(rmxb.getTotalLoadedClassCount());
			info.setUnloadedClassCount(rmxb.getUnloadedClassCount());
			return info;
		} catch (IOException ioe) {
			LOGGER.error("jmx conction error !");
			throw new JMXException(MBeanConst.MBEAN_CONNECTION_ERROR, ioe);
		} catch (Exception ex) {
			LOGGER.error("getClassLorderInfo error !");
			throw new VMServiceException(ex);
		}
	}

	@Override
	public long[] getAllThreadId() {
		@SuppressWarnings("restriction")
		ThreadMXBean rmxb = null;
		try {
			if (null == facory) {
				rmxb = ManagementFactory.getThreadMXBean();
			} else {
				rmxb = ManagementFactory.newPlatformMXBeanProxy(facory.getConnection(), "java.lang:type=Threading",
						ThreadMXBean.class);
			}
			// A point-in-time list; threads may end before the ids are used.
			return rmxb.getAllThreadIds();
		} catch (IOException ioe) {
			LOGGER.error("jmx conction error !");
			throw new JMXException(MBeanConst.MBEAN_CONNECTION_ERROR, ioe);
		} catch (Exception ex) {
			LOGGER.error("getAllThreadId error !");
			throw new VMServiceException(ex);
		}
	}

	@Override
	public ThreadInfo getThreadInfo(long id) {
		@SuppressWarnings("restriction")
		ThreadMXBean rmxb = null;
		try {
			if (null == facory) {
				rmxb = ManagementFactory.getThreadMXBean();
			} else {
				rmxb = ManagementFactory.newPlatformMXBeanProxy(facory.getConnection(), "java.lang:type=Threading",
						ThreadMXBean.class);
			}
			@SuppressWarnings("restriction")
			java.lang.management.ThreadInfo result = rmxb.getThreadInfo(id, Integer.MAX_VALUE);
			return result == null ? null : this.extractThreadInfo(result);
		} catch (IOException ioe) {
			LOGGER.error("jmx conction error !");
			throw new JMXException(MBeanConst.MBEAN_CONNECTION_ERROR, ioe);
		} catch (Exception ex) {
			LOGGER.error("getThreadInfo error !");
			throw new VMServiceException(ex);
		}
	}

	@Override
	public List<ThreadInfo> listAllThreadInfo() {
		List<ThreadInfo> list = new ArrayList<ThreadInfo>();
		// Each id triggers its own getThreadInfo call and proxy. Threads that exit between the two
		// steps come back null and are skipped, while any other failure aborts the whole list.
		long[] ids = this.getAllThreadId();
		for (long id : ids) {
			ThreadInfo info = getThreadInfo(id);
			if (info != null) {
				list.add(info);
			}
		}
		return list;
	}

	public JMXFactory getFacory() {
		return facory;
	}

	/**
	 * Setting null sends the MXBean methods back to the local JVM on their next call.
	 */
	public void setFacory(JMXFactory facory) {
		this.facory = facory;
	}

	/**
	 * Builds a ThreadInfo holding the name, the id and a text block. The block lists name, state,
	 * id, blocked and waited counts, then one line per stack frame, and ends in a blank line. For
	 * example, a RUNNABLE thread named main with id 1 yields the name label and main, then the
	 * state label and RUNNABLE, then the id label and 1, each on its own line.
	 */
	@SuppressWarnings("restriction")
	private ThreadInfo extractThreadInfo(@SuppressWarnings("restriction")java.lang.management.ThreadInfo infor) {
		ThreadInfo thread = new ThreadInfo();
		StringBuilder sb = new StringBuilder();
		sb.append("线程名：");
		sb.append(infor.getThreadName());
		thread.setName(infor.getThreadName());
		sb.append("\n");
		String threadState = infor.getThreadState().name();
		sb.append("线程状态：");
		sb.append(threadState);
		long threadId = infor.getThreadId();
		thread.setId(threadId);
		// Only WAITING and TIMED_WAITING append the lock name, wrapped in two markers and written
		// straight after the state with no space. A BLOCKED thread shows no lock here.
		if (threadState.equalsIgnoreCase(java.lang.Thread.State.TIMED_WAITING.name())
				|| threadState.equalsIgnoreCase(java.lang.Thread.State.WAITING.name())) {
			sb.append("在");
			sb.append(infor.getLockName());
			sb.append("上");
		}
		sb.append("\n");
		sb.append("线程ID:");
		sb.append(threadId);
		sb.append("\n");
		sb.append("阻塞总数：");
		sb.append(infor.getBlockedCount());
		sb.append("  等待总数：");
		sb.append(infor.getWaitedCount());
		sb.append("\n");
		sb.append("堆栈追踪: \n");
		for (StackTraceElement stackTrace : infor.getStackTrace()) {
			sb.append(stackTrace.getClassName());
			sb.append(".");
			sb.append(stackTrace.getMethodName());
			sb.append("(");
			if (null == stackTrace.getFileName()) {
				sb.append("Unknown Source");
			} else {
				if (stackTrace.getLineNumber() > 0) {
					sb.append(stackTrace.getFileName());
					sb.append(":");
					sb.append(stackTrace.getLineNumber());
				} else {
					sb.append("Native Method");
				}
			}
			sb.append(")");
			sb.append("\n");
		}
		sb.append("\n");
		thread.setInfo(sb.toString());
		return thread;
	}

	@Override
	public List<ClassloaderItem> findAllClassLoader() throws PlatformRuntimeException {
		// Calls findAllClassLoader with no arguments on the fixed service ObjectName. The reply is
		// cast unchecked to rows of string maps, so a differently shaped reply only fails once the
		// rows are read.
		MBeanServerConnection conn = facory.getConnection();
		@SuppressWarnings("unchecked")
		List<Map<String, String>> list = (List<Map<String, String>>) MBeanInvokeUtils.invoke(conn, "fensalor:name=ClassLoaderViewer,j2eeType=Service", "findAllClassLoader",
				new Object[] {}, new String[] {});
		return mapToClassloaderItem(list);
	}
	
	/**
	 * Copies each row into a ClassloaderItem and groups the items in a map keyed by parent hash. A
	 * second pass gives every item the group keyed by its own hash as its children, and the flat
	 * list is finally replaced by the single chosen root. Example: rows A (id 5, parent 0), B (id
	 * 0, parent -1) and C (id 7, parent 5). A is taken as root first, B replaces it because its id
	 * is 0, and C changes nothing. The result is B with child A, and A with child C.
	 */
	private List<ClassloaderItem> mapToClassloaderItem(List<Map<String, String>> list) {
		List<ClassloaderItem> classloaderItemList = new ArrayList<ClassloaderItem>();
		// A null reply yields an empty list rather than a list with a null root.
		if (null != list) {
			ClassloaderItem item;
			Map<String, List<ClassloaderItem>> classloaderItemMap = new HashMap<String, List<ClassloaderItem>>();
			ClassloaderItem bootstrap = null;
			for (Map<String, String> map : list) {
				item = new ClassloaderItem();
				item.setAppName(map.get("appName"));
				item.setClassName(map.get("className"));
				item.setIdentifyHashCode(map.get("identifyHashCode"));
				item.setParentIdentifyHashCode(map.get("parentIdentifyHashCode"));
				item.setInstanceName("【应用：" + (map.get("appName") == null ? "无" : map.get("appName")) + "】" + map.get("instanceName"));
				item.setPrefer(map.get("prefer"));
				item.setClasspathList(stringToList(map.get("classpath")));
				if (classloaderItemMap.containsKey(item.getParentIdentifyHashCode())) {
					classloaderItemMap.get(item.getParentIdentifyHashCode()).add(item);
				} else {
					List<ClassloaderItem> itemList = new ArrayList<ClassloaderItem>();
					itemList.add(item);
					classloaderItemMap.put(item.getParentIdentifyHashCode(), itemList);
				}
				// a loader with hash code "0" is the root unless one is already found; otherwise the first child of "0"
				if ((bootstrap != null && (bootstrap.getIdentifyHashCode().equals("0")) || !item.getIdentifyHashCode().equals("0"))) {
					if (bootstrap == null && item.getParentIdentifyHashCode().equals("0")) {
						bootstrap = item;
					}
				} else {
					bootstrap = item;
				}
				classloaderItemList.add(item);
			}
			for (ClassloaderItem i : classloaderItemList) {
				// Leaf loaders get null children, not an empty list, because no group is keyed by
				// their hash.
				i.setChildren(classloaderItemMap.get(i.getIdentifyHashCode()));
			}
			// Clearing is possible because each item now holds its own children. If no row
			// qualified as root, the result is a one-element list holding null.
			classloaderItemList.clear();
			classloaderItemList.add(bootstrap);
		}
		return classloaderItemList;
	}
	
	/**
	 * A flat one-to-one copy of the class rows; null input yields an empty list.
	 */
	private List<ClassesItem> mapToClassesItem(List<Map<String, String>> list) {
		List<ClassesItem> classesItemList = new ArrayList<ClassesItem>();
		if (null != list) {
			ClassesItem item;
			for (Map<String, String> map : list) {
				item = new ClassesItem();
				item.setAppName(map.get("appName"));
				item.setClassName(map.get("className"));
				item.setClassloaderIdentifyHashCode(map.get("classloaderIdentifyHashCode"));
				item.setClassloaderInstanceName(map.get("classloaderInstanceName"));
				item.setPath(map.get("path"));
				classesItemList.add(item);
			}
		}
		return classesItemList;
	}
	
	/**
	 * Splits on semicolons without trimming entries, and null or blank input gives an empty list.
	 * String.split drops trailing empties, so a;;b; becomes a, an empty string, and b.
	 */
	private List<String> stringToList(String str) {
		List<String> list = new ArrayList<String>();
		if (null != str && str.trim().length() > 0) {
			for (String s : str.split(";")) {
				list.add(s);
			}
		}
		return list;
	}

	@Override
	public Object[] findClassLoaderByName(String className) throws PlatformRuntimeException {
		MBeanServerConnection conn = facory.getConnection();
		// Sends the class name with a String signature and reads a two-element reply: element 0 as
		// class rows and element 1 as loader rows. The returned array keeps that order, with the
		// loaders built into a tree under one root.
		Object[] objs = (Object[]) MBeanInvokeUtils.invoke(conn, "fensalor:name=ClassLoaderViewer,j2eeType=Service", "findClassByName",
				new Object[] { className }, new String[] { String.class.getName() });
		List<ClassesItem> classesItemList = mapToClassesItem((List<Map<String, String>>) objs[0]);
		List<ClassloaderItem> classloaderItemList = mapToClassloaderItem((List<Map<String, String>>) objs[1]);
		return new Object[] {classesItemList, classloaderItemList};
	}
}
