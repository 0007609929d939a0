/*
 * Buffers log lines pushed by the real-time log source and hands them out in batches to whoever
 * polls fetchLatestLogs. Both methods lock the instance.
 */
package com.fensalor.aasadmin.monitor.web.service;

import com.fensalor.aasadmin.core.server.log.RealTimeLogListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 实时日志监听：缓存最近收到的日志行（最多 MAX_CACHE 行），供页面轮询取走。
 */
public class RealTimeLogCacheService implements RealTimeLogListener {

	private static final int MAX_CACHE = 2000;

	private final LinkedList<String> cache = new LinkedList<String>();

	@Override
	public synchronized void handlerLog(String logContent) {
		cache.addLast(logContent);
		if (cache.size() > MAX_CACHE) {
			cache.removeFirst();
		}
	}

	/**
	 * 取走缓存的日志，最多返回最新的 max 行（旧的在前）；max 不大于 0 时不取。
	 */
	public synchronized List<String> fetchLatestLogs(int max) {
		List<String> logs = new ArrayList<String>();
		if (max <= 0) {
			return logs;
		}
		int skip = Math.max(0, cache.size() - max);
		logs.addAll(cache.subList(skip, cache.size()));
		cache.clear();
		return logs;
	}
}
