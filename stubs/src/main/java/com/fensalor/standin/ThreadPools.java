/*
 * Stand-in for the application server: the server's thread pools, one MBean
 * fensalor:service=ThreadPool,name=<pool> per pool. Each drives a real ThreadPoolExecutor: its
 * settings size the executor, its counters are read from it, stop/start/restart shut it down and
 * start a new one. The threads busy on a task are recorded for the stuck-thread tracer.
 */
package com.fensalor.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;

public final class ThreadPools {

	/**
	 * 服务器的线程池 (the pools of ThreadPoolConst)
	 */
	static final String[] NAMES = { "HTTPHandler", "JMSHandler", "MQHandler", "ORBWorker", "default", "MuxHandler" };

	/**
	 * A task a pool thread is working on: the pool and when the task began.
	 */
	record Work(String pool, long start) {
	}

	private static final Map<Thread, Work> WORK = new ConcurrentHashMap<Thread, Work>();

	private static final Map<String, Pool> POOLS = new ConcurrentHashMap<String, Pool>();

	private ThreadPools() {
	}

	static void register() {
		for (String name : NAMES) {
			POOLS.put(name, StandIn.register("fensalor:service=ThreadPool,name=" + name, new Pool(name)));
		}
	}

	/**
	 * The executor of a pool, for work run on the server's threads.
	 */
	public static ExecutorService executor(String pool) {
		return POOLS.get(pool).executor;
	}

	/**
	 * The task the thread is working on, or null when it is idle or no pool thread.
	 */
	static Work work(Thread thread) {
		return WORK.get(thread);
	}

	/**
	 * A queue that takes no more than its current limit (MaxQueueSize).
	 */
	private static final class Queue extends LinkedBlockingQueue<Runnable> {

		private static final long serialVersionUID = 1L;

		private volatile int limit;

		@Override
		public boolean offer(Runnable task) {
			return size() < limit && super.offer(task);
		}
	}

	/**
	 * The MBean of one pool and its executor.
	 */
	private static final class Pool extends ServiceMBean {

		private static final String[] COUNTERS = { "CreateCount", "DestroyCount", "CurrentThreadCount",
				"AvailableThreadCount", "MaxThreadCount", "BusyThreadCount", "MaxBusyThreadCount", "WorksInQueue" };

		// 时间 (ms) and task counts, Long as the metrics read them
		private static final String[] TIMES = { "StartTime", "ProcessedCount", "TotalProcessedTime", "MinProcessedTime",
				"MaxProcessedTime", "AverageProcessedTime" };

		private final String name;

		private final AtomicInteger created = new AtomicInteger();

		private final AtomicInteger destroyed = new AtomicInteger();

		private final AtomicInteger busy = new AtomicInteger();

		private volatile ThreadPoolExecutor executor;

		private volatile Queue queue;

		// 峰值与处理时间 (ms), guarded by this
		private int maxThreads, maxBusy;

		private long tasks, totalTime, minTime, maxTime;

		Pool(String name) {
			super("com.fensalor.util.ThreadPool");
			this.name = name;
			attr("MinSpareThreads", 2).attr("MaxSpareThreads", 10).attr("MaxThreads", 50).attr("MaxQueueSize", 1000);
			attr("IdleTimeout", 60).attr("Priority", Thread.NORM_PRIORITY).attr("MaxLifeSpan", 0);
			attr("ThreadRenewalDelay", 1000).readOnly("StateString", RUNNING);
			for (String counter : COUNTERS) {
				readOnly(counter, 0);
			}
			for (String time : TIMES) {
				readOnly(time, 0L);
			}
			op("start", p -> {
				if (executor.isShutdown()) {
					newExecutor();
				}
				return null;
			});
			op("stop", p -> {
				executor.shutdown();
				set("StateString", STOPPED);
				return null;
			});
			op("restart", p -> {
				executor.shutdown();
				newExecutor();
				return null;
			});
			newExecutor();
		}

		private void newExecutor() {
			queue = new Queue();
			executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.SECONDS, queue, this::newThread) {
				@Override
				protected void beforeExecute(Thread thread, Runnable task) {
					WORK.put(thread, new Work(name, System.currentTimeMillis()));
					int now = busy.incrementAndGet();
					synchronized (Pool.this) {
						maxBusy = Math.max(maxBusy, now);
					}
				}

				@Override
				protected void afterExecute(Runnable task, Throwable error) {
					busy.decrementAndGet();
					done(WORK.remove(Thread.currentThread()));
				}
			};
			apply();
			set("StartTime", System.currentTimeMillis());
			set("StateString", RUNNING);
		}

		private Thread newThread(Runnable worker) {
			Thread thread = new Thread(() -> {
				try {
					worker.run();
				} finally {
					destroyed.incrementAndGet();
				}
			}, name + "-" + created.incrementAndGet());
			thread.setDaemon(true);
			thread.setPriority((Integer) get("Priority"));
			return thread;
		}

		private synchronized void done(Work work) {
			long time = System.currentTimeMillis() - work.start();
			minTime = tasks == 0 ? time : Math.min(minTime, time);
			maxTime = Math.max(maxTime, time);
			totalTime += time;
			tasks++;
		}

		/**
		 * Sizes the executor after the settings: MinSpareThreads core threads kept started,
		 * MaxThreads at most, IdleTimeout seconds before a surplus thread ends.
		 */
		private void apply() {
			ThreadPoolExecutor e = executor;
			int max = Math.max(1, (Integer) get("MaxThreads"));
			int core = Math.min((Integer) get("MinSpareThreads"), max);
			if (max < e.getCorePoolSize()) {
				e.setCorePoolSize(core);
				e.setMaximumPoolSize(max);
			} else {
				e.setMaximumPoolSize(max);
				e.setCorePoolSize(core);
			}
			e.setKeepAliveTime((Integer) get("IdleTimeout"), TimeUnit.SECONDS);
			queue.limit = (Integer) get("MaxQueueSize");
			if (!e.isShutdown()) {
				e.prestartAllCoreThreads();
			}
		}

		@Override
		public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException {
			Object value = attribute.getValue();
			boolean priority = "Priority".equals(attribute.getName());
			if (value instanceof Integer && ((Integer) value < (priority ? Thread.MIN_PRIORITY : 0)
					|| priority && (Integer) value > Thread.MAX_PRIORITY) || value == null) {
				throw new InvalidAttributeValueException(attribute.getName() + " = " + value);
			}
			super.setAttribute(attribute);
			apply();
		}

		@Override
		public Object getAttribute(String attribute) throws AttributeNotFoundException {
			count();
			return super.getAttribute(attribute);
		}

		@Override
		public AttributeList getAttributes(String[] attributes) {
			count();
			return super.getAttributes(attributes);
		}

		/**
		 * Reads the live counts of the executor into the counters.
		 */
		private synchronized void count() {
			ThreadPoolExecutor e = executor;
			int current = e.getPoolSize();
			int busy = this.busy.get();
			maxThreads = Math.max(maxThreads, current);
			set("CreateCount", created.get());
			set("DestroyCount", destroyed.get());
			set("CurrentThreadCount", current);
			set("AvailableThreadCount", Math.max(0, current - busy));
			set("MaxThreadCount", maxThreads);
			set("BusyThreadCount", busy);
			set("MaxBusyThreadCount", maxBusy);
			set("WorksInQueue", e.getQueue().size());
			set("ProcessedCount", tasks);
			set("TotalProcessedTime", totalTime);
			set("MinProcessedTime", minTime);
			set("MaxProcessedTime", maxTime);
			set("AverageProcessedTime", tasks == 0 ? 0L : totalTime / tasks);
		}
	}
}
