/*
 * Takes JVM snapshots and periodic monitoring samples for an application server domain. Metadata
 * is stored through Hibernate native SQL, and payload files go under the domain's store/jvm_snap
 * directory. create writes a thread dump, a heap dump, a zip of config or logs, or a text export
 * of monitor rows, then saves a JvmSnap whose path holds file names relative to that directory;
 * delete soft-deletes rows and removes those files. getAndSaveMonitorData polls JMX beans through
 * the inherited JMX factory, turns each metric group into a JSON MonitorSnap row, trims older rows
 * and saves the new ones, which findMonitorSnap reads back by date range.
 */
package com.fensalor.aasadmin.core.server.aasengine.snapshot;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanNotFoundException;
import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.HeapDumpUtils;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.jvm.jmx.util.ThreadDumpUtils;
import com.fensalor.aasadmin.core.server.Page;
import com.fensalor.aasadmin.core.server.app.AppServerService;
import com.fensalor.aasadmin.core.server.app.model.AppConfigModel;
import com.fensalor.aasadmin.core.server.datasource.DSConnectionStatistics;
import com.fensalor.aasadmin.core.server.datasource.JTAStatistics;
import com.fensalor.aasadmin.core.server.entity.JvmSnap;
import com.fensalor.aasadmin.core.server.entity.MonitorSnap;
import com.fensalor.aasadmin.core.server.http.HttpConnection;
import com.fensalor.aasadmin.core.server.thread.SingleThreadPoolStatistics;
import com.fensalor.aasadmin.core.server.thread.ThreadPoolService;
import com.fensalor.aasadmin.core.server.utils.ZipUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ClassLoadingMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.Stats;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * With rollbackFor = Exception.class, checked exceptions such as the IOException rethrown in
 * create also roll back. Method-level annotations override this, and findMonitorSnap, which has
 * none of its own, runs in this read-write transaction.
 */
@Transactional(rollbackFor = Exception.class)
public class JvmSnapServiceImpl extends AbstractJMXBasedService implements
		JvmSnapService {

	/**
	 * Read once when the class loads, so a later change to the system property has no effect on
	 * this or the derived JVM_SNAP_BASE_PATH.
	 */
	public static final String DOMAIN_HOME = System
			.getProperty("com.fensalor.domain.home");

	public static final String BASE_DIR = "store/jvm_snap";

	public static final String THREAD_DUMP_SUFFIX = ".txt";

	public static final String HEAP_DUMP_SUFFIX = ".hprof";

	/**
	 * delete resolves stored relative paths against this string, while create builds the same
	 * directory as new File(DOMAIN_HOME, BASE_DIR).
	 */
	public static final String JVM_SNAP_BASE_PATH = DOMAIN_HOME + "/"
			+ BASE_DIR;

	/**
	 * Formats Date fields as yyyy-MM-dd HH:mm:ss, the same pattern findMonitorSnap parses and
	 * getAndSaveMonitorData uses for timestamps; create uses it to export monitor rows.
	 */
	public static final Gson GSON = new GsonBuilder().setDateFormat(
			"yyyy-MM-dd HH:mm:ss").create();

	private SessionFactory sessionFactory;
	private AppServerService appServerService;
	private ThreadPoolService threadPoolService;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Binds values to positional placeholders from index 0 in list order, so placeholders in the
	 * SQL must appear in the same order as the list; a null or empty list binds nothing.
	 */
	private void setQueryParameter(Query query, List<Object> params) {
		if (null != params && params.size() > 0) {
			int i = 0;
			for (Object param : params) {
				query.setParameter(i++, param);
			}
		}
	}

	@Override
	@Transactional(readOnly = true)
	public Page<JvmSnap> list(int start, int limit) {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		// Kept as a shared suffix so the count query and the page query apply the same filter;
		// binding false excludes soft-deleted snapshots.
		sql.append("from ms_jvm_snap m where m.c_is_delete=?");
		params.add(false);

		Session session = sessionFactory.getCurrentSession();

		SQLQuery count = session
				.createSQLQuery("select count(*) " + sql.toString());
		this.setQueryParameter(count, params);
		// count(*) comes back as BigInteger or Long depending on the database driver, so the next
		// line handles both types and maps a null result to 0.
		Object total = count.uniqueResult();

		Page<JvmSnap> page = new Page<JvmSnap>(start, limit);
		page.setTotal(null == total ? 0 : total instanceof BigInteger ? ((BigInteger) total)
				.intValue() : ((Long) total).intValue());

		// The count variable is reused for the page query. Newest first; start is a row offset and
		// limit a row cap, so start=20, limit=10 returns rows 21 to 30 of the filtered set.
		count = session.createSQLQuery("select m.* " + sql.toString()
				+ " order by c_last_modify desc");
		count.setFirstResult(start);
		count.setMaxResults(limit);
		this.setQueryParameter(count, params);
		// Maps the selected m.* columns onto JvmSnap so list() returns entities rather than object
		// arrays.
		count.addEntity(JvmSnap.class);

		page.setRows(count.list());
		return page;
	}

	@Override
	@Transactional
	public synchronized JvmSnap create(Integer type) throws Exception {
		Date now = new Date();
		// Second-precision timestamp; it becomes the snapshot name and the base of every file name
		// this call writes.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		File dir = new File(DOMAIN_HOME, BASE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Absolute base path with no extension; each branch appends its own suffix, while only the
		// relative file name is stored on the entity.
		String filePath = new File(dir, format.format(now)).getAbsolutePath();

		Session session = sessionFactory.getCurrentSession();
		JvmSnap snap = new JvmSnap();
		snap.setDelete(false);
		snap.setName(format.format(now));
		snap.setType(type);
		snap.setLastModify(now);
		// Type codes: 0 thread and heap dump, 1 thread dump, 2 heap dump, 3 config zip, 4 logs
		// zip, 5 monitor export. Any other value saves a record with no file and no path. A null
		// type throws NullPointerException on unboxing before anything is saved.
		if (type == 0) {
			// thread dump & heap
			ThreadDumpUtils.dumpThread(filePath + THREAD_DUMP_SUFFIX,
					getJmxFactory().getConnection());
			HeapDumpUtils.dumpHeap(filePath + HEAP_DUMP_SUFFIX,
					getJmxFactory().getConnection());
			// Stores both file names joined by a comma; delete splits on that comma, taking index
			// 0 as the thread dump and index 1 as the heap dump.
			snap.setPath(new StringBuilder().append(format.format(now))
					.append(THREAD_DUMP_SUFFIX).append(",")
					.append(format.format(now)).append(HEAP_DUMP_SUFFIX)
					.toString());
		} else if (type == 1) {
			// thread dump
			ThreadDumpUtils.dumpThread(filePath + THREAD_DUMP_SUFFIX,
					getJmxFactory().getConnection());
			snap.setPath(format.format(now) + THREAD_DUMP_SUFFIX);
		} else if (type == 2) {
			// heap
			HeapDumpUtils.dumpHeap(filePath + HEAP_DUMP_SUFFIX,
					getJmxFactory().getConnection());
			snap.setPath(format.format(now) + HEAP_DUMP_SUFFIX);
		} else if (type == 3) {
			// config
			ZipUtils.zip(new File(DOMAIN_HOME, "config"), new File(filePath
					+ ".zip"));
			// Config and log zips share the .zip suffix, so only the stored type tells them apart.
			snap.setPath(format.format(now) + ".zip");
		} else if (type == 4) {
			// log
			ZipUtils.zip(new File(DOMAIN_HOME, "logs"), new File(filePath
					+ ".zip"));
			snap.setPath(format.format(now) + ".zip");
		} else if (type == 5) {
			// monitor data
			SQLQuery query = session
					.createSQLQuery("select t.* from ms_monitor_snap t");
			// Reads every monitor row, with no date filter.
			query.addEntity(MonitorSnap.class);
			@SuppressWarnings("unchecked")
			List<MonitorSnap> list = query.list();
			FileWriter fw = null;
			BufferedWriter bw = null;
			// No file is created when the table is empty.
			if (list.size() != 0) {
				File file = new File(filePath + "_monitor.txt");
				try {
					fw = new FileWriter(file);
					bw = new BufferedWriter(fw);
					for (MonitorSnap monitor : list) {
						// One JSON object per line, with dates in the GSON pattern.
						bw.write(GSON.toJson(monitor));
						bw.newLine();
					}

				} catch (IOException e) {
					// Rethrown so the class-level rollbackFor undoes the transaction; the finally
					// block still closes the writers.
					throw e;
				} finally {
					if (null != bw) {
						bw.close();
					}
					if (null != fw) {
						fw.close();
					}
				}
			}
			snap.setPath(format.format(now) + "_monitor.txt");
		}
		// 保存数据库
		session.save(snap);
		return snap;
	}

	@Override
	@Transactional(readOnly = true)
	public JvmSnap get(Integer id) {
		Session session = sessionFactory.getCurrentSession();
		SQLQuery query = session
				.createSQLQuery("select m.* from ms_jvm_snap m where m.c_is_delete=? and m.id=?");
		List<Object> params = new ArrayList<Object>();
		params.add(false);
		params.add(id);
		this.setQueryParameter(query, params);
		query.addEntity(JvmSnap.class);
		return (JvmSnap) query.uniqueResult();
	}

	@Override
	@Transactional
	public List<JvmSnap> delete(String id) {
		List<JvmSnap> jvmSnapList = new ArrayList<JvmSnap>();
		if (null != id) {
			String[] ids = id.split(",");
			for (String i : ids) {
				try {
					Integer snapId = Integer.parseInt(i.trim());
					JvmSnap snap = this.get(snapId);
					if (null == snap) {
						continue;
					}
					snap.setDelete(true);
					Session session = sessionFactory.getCurrentSession();
					// 更新数据库
					session.saveOrUpdate(snap);
					// 删除文件
					if (snap.getType() == 0) {
						FileUtils.deleteQuietly(new File(JVM_SNAP_BASE_PATH,
								snap.getPath().split(",")[0]));
						FileUtils.deleteQuietly(new File(JVM_SNAP_BASE_PATH,
								snap.getPath().split(",")[1]));
					} else if (snap.getType() == 3) {
						FileUtils.deleteQuietly(new File(JVM_SNAP_BASE_PATH,
								snap.getPath()));
					} else if (snap.getType() == 4) {
						FileUtils.deleteQuietly(new File(JVM_SNAP_BASE_PATH,
								snap.getPath()));
					} else if (snap.getType() == 5) {
						FileUtils.deleteQuietly(new File(JVM_SNAP_BASE_PATH,
								snap.getPath()));
					} else if (null != snap.getPath()) {
						FileUtils.deleteQuietly(new File(JVM_SNAP_BASE_PATH,
								snap.getPath()));
					}

					// Added once the row is updated; a file that could not be removed does not
					// stop this.
					jvmSnapList.add(snap);
				} catch (NumberFormatException e) {
					continue;
				}
			}
		}
		return jvmSnapList;
	}

	@Override
	@Transactional
	public void getAndSaveMonitorData() {
		Date date = new Date();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		List<MonitorSnap> dataList = new ArrayList<MonitorSnap>();
		MonitorSnap snap = getAppSessionData(date, now);
		if (null != snap) {
			dataList.add(snap);
		}

		snap = getDatasourceData(date, now);
		if (null != snap) {
			dataList.add(snap);
		}
		snap = getJVMMemory(date, now);
		if (null != snap) {
			dataList.add(snap);
		}

		snap = getHttpConnection(date, now);
		if (null != snap) {
			dataList.add(snap);
		}
		snap = getClassLoading(date, now);
		if (null != snap) {
			dataList.add(snap);
		}
		snap = getThreadPool(date, now);
		if (null != snap) {
			dataList.add(snap);
		}
		snap = getTransaction(date, now);
		if (null != snap) {
			dataList.add(snap);
		}

		// 判断数据个数
		Session session = sessionFactory.getCurrentSession();
		SQLQuery query = session
				.createSQLQuery("select t.id from ms_monitor_snap t order by t.c_date desc");
		// Skipping MONITOR_MAX_ROW rows of the newest-first list selects the id at that position.
		// For example, a value of 1000 picks the 1001st newest row. The delete then removes every
		// row whose id is smaller than that id.
		query.setFirstResult(MONITOR_MAX_ROW);
		query.setMaxResults(1);
		List<Object> list = query.list();
		if (list.size() != 0) {
			Object id = list.get(0);
			query = session
					.createSQLQuery("delete from ms_monitor_snap where id < :id");
			query.setParameter("id", id);
			query.executeUpdate();
		}

		// 保存最新数据
		for (MonitorSnap monitor : dataList) {
			session.save(monitor);
		}
	}

	@Override
	public List<MonitorSnap> findMonitorSnap(String start, String end) {
		Session session = sessionFactory.getCurrentSession();
		List<Object> params = new ArrayList<Object>();
		StringBuilder sb = new StringBuilder(
				"select t.* from ms_monitor_snap t where 1=1 ");
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (StringUtils.isNotBlank(start)) {
				Date date = format.parse(start);
				params.add(date);
				sb.append(" and t.c_date >=?");
			}
			if (StringUtils.isNotBlank(end)) {
				Date date = format.parse(end);
				params.add(date);
				sb.append(" and t.c_date <=?");
			}
		} catch (ParseException e) {
		}
		sb.append(" order by t.c_date asc");
		SQLQuery query = session.createSQLQuery(sb.toString());
		this.setQueryParameter(query, params);
		query.addEntity(MonitorSnap.class);
		return query.list();
	}

	/**
	 * Builds one JSON entry per pool from the MBean fensalor:service=ThreadPool,name=<pool>.
	 * Returns null when there are no pools, so no thread-pool row is saved.
	 */
	private MonitorSnap getThreadPool(Date date, String now) {
		List<String> list = threadPoolService.listAllThreadPools();
		if (null != list && list.size() > 0) {
			JsonArray array = new JsonArray();
			for (String poolName : list) {
				String objectName = "fensalor:service=ThreadPool,name="
						+ poolName;
				SingleThreadPoolStatistics statistics = MBeanInvokeUtils
						.getMBeanAttributes(jmxFactory.getConnection(),
								objectName, SingleThreadPoolStatistics.class);
				JsonObject json = new JsonObject();
				json.addProperty("threadpoolName", poolName);
				json.addProperty("timestamp", now);
				json.addProperty("destroy", statistics.getDestroyCount());
				json.addProperty("available",
						statistics.getAvailableThreadCount());
				json.addProperty("busy", statistics.getBusyThreadCount());
				json.addProperty("current", statistics.getCurrentThreadCount());
				json.addProperty("create", statistics.getCreateCount());
				json.addProperty("max", statistics.getMaxThreadCount());
				json.addProperty("maxProcessTime",
						statistics.getMaxProcessedTime());
				json.addProperty("avgProcessTime",
						statistics.getAverageProcessedTime());
				json.addProperty("minProcessTime",
						statistics.getMinProcessedTime());
				array.add(json);
			}
			MonitorSnap data = new MonitorSnap();
			data.setType("thread-pool");
			data.setDate(date);
			data.setContent(array.toString());
			return data;
		}

		return null;
	}

	/**
	 * An IOException while creating the remote proxy returns null, so class loading is left out of
	 * this poll.
	 */
	private MonitorSnap getClassLoading(Date date, String now) {
		try {
			ClassLoadingMXBean mxbean = ManagementFactory
					.newPlatformMXBeanProxy(jmxFactory.getConnection(),
							ManagementFactory.CLASS_LOADING_MXBEAN_NAME,
							ClassLoadingMXBean.class);
			JsonObject json = new JsonObject();
			json.addProperty("timestamp", now);
			json.addProperty("loaded", mxbean.getLoadedClassCount());
			json.addProperty("totalLoaded", mxbean.getTotalLoadedClassCount());
			json.addProperty("unloaded", mxbean.getUnloadedClassCount());
			MonitorSnap data = new MonitorSnap();
			data.setType("classloading");
			data.setDate(date);
			data.setContent(json.toString());
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Reads committed, rolled-back and timed-out counts from a single transaction MBean and always
	 * returns a row.
	 */
	private MonitorSnap getTransaction(Date date, String now) {
		String objectName = "fensalor:name=Transaction,j2eeType=Service";
		JTAStatistics statistics = MBeanInvokeUtils.getMBeanAttributes(
				jmxFactory.getConnection(), objectName, JTAStatistics.class);
		JsonObject json = new JsonObject();
		json.addProperty("timestamp", now);
		json.addProperty("committed", statistics.getCommittedCount());
		json.addProperty("rollback", statistics.getRolledbackCount());
		json.addProperty("timeout", statistics.getTimedOutCount());
		MonitorSnap data = new MonitorSnap();
		data.setType("transaction");
		data.setDate(date);
		data.setContent(json.toString());
		return data;
	}

	/**
	 * Reads the current and maximum connection counts from the Web service MBean.
	 */
	private MonitorSnap getHttpConnection(Date date, String now) {
		String objectName = "fensalor:name=Web,j2eeType=Service";
		HttpConnection connection = MBeanInvokeUtils.getMBeanAttributes(
				jmxFactory.getConnection(), objectName, HttpConnection.class);
		JsonObject json = new JsonObject();
		json.addProperty("timestamp", now);
		json.addProperty("count", connection.getConnectionCount());
		json.addProperty("max", connection.getMaxConnectionCount());
		MonitorSnap data = new MonitorSnap();
		data.setType("http");
		data.setDate(date);
		data.setContent(json.toString());
		return data;
	}

	/**
	 * Nests heap and non-heap usage under the keys heap and nonheap in one row. MemoryUsage
	 * reports max as -1 when it is undefined. An IOException returns null.
	 */
	private MonitorSnap getJVMMemory(Date date, String now) {
		try {
			JsonObject object = new JsonObject();
			JsonObject json = new JsonObject();
			MemoryMXBean mbean = ManagementFactory.newPlatformMXBeanProxy(
					jmxFactory.getConnection(),
					ManagementFactory.MEMORY_MXBEAN_NAME, MemoryMXBean.class);
			json.addProperty("timestamp", now);
			json.addProperty("committed", mbean.getHeapMemoryUsage()
					.getCommitted());
			json.addProperty("init", mbean.getHeapMemoryUsage().getInit());
			json.addProperty("max", mbean.getHeapMemoryUsage().getMax());
			json.addProperty("used", mbean.getHeapMemoryUsage().getUsed());
			object.add("heap", json);

			json = new JsonObject();
			json.addProperty("timestamp", now);
			json.addProperty("committed", mbean.getNonHeapMemoryUsage()
					.getCommitted());
			json.addProperty("init", mbean.getNonHeapMemoryUsage().getInit());
			json.addProperty("max", mbean.getNonHeapMemoryUsage().getMax());
			json.addProperty("used", mbean.getNonHeapMemoryUsage().getUsed());
			object.add("nonheap", json);

			MonitorSnap data = new MonitorSnap();
			data.setType("jvm");
			data.setDate(date);
			data.setContent(object.toString());
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Searches JDBCResource MBeans in any domain, then queries each by name under the j2ee domain.
	 * A datasource whose statistics bean is missing is skipped through MBeanNotFoundException, so
	 * the saved array can be empty even though a row is still returned.
	 */
	private MonitorSnap getDatasourceData(Date date, String now) {
		Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
				jmxFactory.getConnection(), "*:j2eeType=JDBCResource,*");
		if (null != objectNames && objectNames.size() > 0) {
			JsonArray array = new JsonArray();
			for (ObjectName objectName : objectNames) {
				// The name key property feeds the second ObjectName pattern; if the key is absent,
				// the null value is formatted into it as the text null.
				String dsName = objectName.getKeyProperty("name");
				try {
					JsonObject json = new JsonObject();
					json.addProperty("datasourceName", dsName);
					json.addProperty("timestamp", now);
					String objectDBName = String.format(
							"j2ee:j2eeType=JDBCResource,name=%s,*",
							dsName);
					DSConnectionStatistics sdata = MBeanInvokeUtils
							.getMBeanAttributes(jmxFactory.getConnection(),
									objectDBName,
									DSConnectionStatistics.class);
					json.addProperty("close", sdata.getCloseCount());
					json.addProperty("create", sdata.getCreateCount());
					json.addProperty("free",
							sdata.getCurrentAvailableConnectCount());
					json.addProperty("use", sdata.getCurrentConnectCount());
					array.add(json);
				} catch (MBeanNotFoundException e) {
					continue;
				}
			}
			MonitorSnap data = new MonitorSnap();
			data.setType("datasource");
			data.setDate(date);
			data.setContent(array.toString());
			return data;
		}

		return null;
	}

	/**
	 * For each application, sums the statistics of every WebModule MBean whose J2EEApplication key
	 * matches its name. For example, two modules with 3 and 5 current sessions report 8 sessions.
	 * An application with no matching module reports zeros. Returns null when there are no
	 * applications.
	 */
	private MonitorSnap getAppSessionData(Date date, String now) {
		List<? extends AppConfigModel> appList = appServerService.listApplications();
		if (appList != null && appList.size() > 0) {
			JsonArray array = new JsonArray();
			for (AppConfigModel config : appList) {
				String appName = config.getAppName();
				JsonObject json = new JsonObject();
				json.addProperty("appName", config.getAppName());
				json.addProperty("timestamp", now);
				long sessions = 0L, create = 0L, invalidate = 0L;
				Set<ObjectName> objNames = MBeanInvokeUtils.searchObjectNames(
						jmxFactory.getConnection(),
						"j2ee:j2eeType=WebModule,J2EEApplication=" + appName
								+ ",*");
				for (ObjectName objName : objNames) {
					Stats httpSessionCountStats = (Stats) MBeanInvokeUtils
							.getMBeanAttribute(jmxFactory.getConnection(),
									objName.toString(), "Stats");
					// SessionCount is a range statistic, so its current value is used; the create
					// and invalidate values are cumulative counts.
					RangeStatistic sessionCount = (RangeStatistic) httpSessionCountStats
							.getStatistic("SessionCount");
					sessions += sessionCount.getCurrent();
					create += ((CountStatistic) httpSessionCountStats
							.getStatistic("SessionCreateCount")).getCount();
					invalidate += ((CountStatistic) httpSessionCountStats
							.getStatistic("SessionInvalidateCount")).getCount();
				}
				json.addProperty("sessions", sessions);
				json.addProperty("create", create);
				json.addProperty("invalidate", invalidate);
				array.add(json);
			}
			MonitorSnap data = new MonitorSnap();
			data.setType("session");
			data.setDate(date);
			data.setContent(array.toString());
			return data;
		}
		return null;
	}

	public void setAppServerService(AppServerService appServerService) {
		this.appServerService = appServerService;
	}

	public void setThreadPoolService(ThreadPoolService threadPoolService) {
		this.threadPoolService = threadPoolService;
	}

}
