/*
 * Stand-in for the application server: the stuck-thread tracer,
 * fensalor:name=com.fensalor.util.StuckTracerService,j2eeType=Service. A live thread of this JVM is
 * long-running while it has worked on one task of a server thread pool for StuckTime seconds or
 * more; findLongThreads lists those threads, stopLongThread interrupts one of them.
 */
package com.fensalor.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StuckTracer {

	public static final String NAME = "fensalor:name=com.fensalor.util.StuckTracerService,j2eeType=Service";

	private StuckTracer() {
	}

	static void register() {
		ServiceMBean mbean = new ServiceMBean("com.fensalor.util.StuckTracerService");
		mbean.attr("StuckTime", 600).readOnly("StateString", ServiceMBean.RUNNING);
		mbean.op("findLongThreads", p -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Stuck stuck : longThreads(mbean)) {
				rows.add(row(stuck));
			}
			return rows;
		});
		mbean.op("stopLongThread", p -> {
			for (Stuck stuck : longThreads(mbean)) {
				if (p.length == 1 && p[0] instanceof Long && stuck.thread().getId() == (Long) p[0]) {
					stuck.thread().interrupt();
					return null;
				}
			}
			throw new Exception("no long-running thread " + (p.length == 0 ? null : p[0]));
		});
		StandIn.register(NAME, mbean);
	}

	/**
	 * A long-running thread, its task and its stack.
	 */
	private record Stuck(Thread thread, ThreadPools.Work work, StackTraceElement[] stack) {
	}

	/**
	 * The live threads busy on one pool task since StuckTime seconds or longer.
	 */
	private static List<Stuck> longThreads(ServiceMBean mbean) {
		long since = System.currentTimeMillis() - 1000L * (Integer) mbean.get("StuckTime");
		List<Stuck> found = new ArrayList<Stuck>();
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			ThreadPools.Work work = ThreadPools.work(e.getKey());
			if (work != null && work.start() <= since) {
				found.add(new Stuck(e.getKey(), work, e.getValue()));
			}
		}
		return found;
	}

	/**
	 * 一行: id, name, state, pool, startTime, duration (ms), stackTrace.
	 */
	private static Map<String, String> row(Stuck stuck) {
		Thread thread = stuck.thread();
		ThreadPools.Work work = stuck.work();
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", String.valueOf(thread.getId()));
		row.put("name", thread.getName());
		row.put("state", thread.getState().name());
		row.put("pool", work.pool());
		row.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(work.start())));
		row.put("duration", String.valueOf(System.currentTimeMillis() - work.start()));
		StringBuilder text = new StringBuilder();
		for (StackTraceElement element : stuck.stack()) {
			text.append("\tat ").append(element).append('\n');
		}
		row.put("stackTrace", text.toString());
		return row;
	}
}
