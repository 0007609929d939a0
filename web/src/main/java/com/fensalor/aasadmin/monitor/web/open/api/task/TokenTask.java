/*
 * Periodically evicts expired tokens from a shared static token map on one background thread whose
 * life follows the servlet context. Context start schedules a fixed-rate sweep: first run after 5
 * seconds, then every openapi.token.clean.interval seconds (default 30). Each sweep removes tokens
 * created at least openapi.token.survival.time minutes ago (default 30). Context destruction shuts
 * the executor down.
 */
package com.fensalor.aasadmin.monitor.web.open.api.task;

import com.fensalor.aasadmin.monitor.web.open.api.auth.Token;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class TokenTask implements ServletContextListener{
	
	/**
	 * Public and static so other code can store and look up tokens. The concurrent map lets the
	 * sweep iterate while requests write.
	 */
	public static final ConcurrentHashMap<String, Token> tokenMap=new ConcurrentHashMap<String, Token>();
	
	private static final ScheduledExecutorService tokenScheduledService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r,"openapi-token-check");
			}
	 
	});
	
	public void contextInitialized(ServletContextEvent servletContextEvent) {
		startTask();
	}

	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		if (!tokenScheduledService.isShutdown()) {
			tokenScheduledService.shutdown();
		}
	}

	private void startTask() {
		tokenScheduledService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				Map<String, Token> map = new HashMap<String, Token>();
				long now = System.currentTimeMillis();
				// Read on every run, so a changed system property applies from the next sweep; the
				// default of 30 minutes gives 30*60*1000 = 1,800,000 ms.
				long survivalTime = Long.getLong("openapi.token.survival.time", 30)*60*1000;
				for (Map.Entry<String, Token> entry : tokenMap.entrySet()) {
					Token token = entry.getValue();
					long time = token.getCreate();
					if (now - time >= survivalTime) {
						map.put(entry.getKey(), entry.getValue());
					}
				}
				// Only the expired entries go, so a token stored meanwhile stays.
				map.forEach(tokenMap::remove);
			}		
		}, 5, Long.getLong("openapi.token.clean.interval", 30), TimeUnit.SECONDS);
	}

}
