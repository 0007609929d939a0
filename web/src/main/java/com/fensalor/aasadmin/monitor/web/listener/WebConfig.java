/*
 * Stores console settings in a properties file under the domain home and also acts as the web
 * app's context and session listener. At startup it puts an empty loginUser map into the servlet
 * context and copies any saved refresh interval into a system property. It then schedules a
 * periodic data source check on a shared single-thread executor, and the results land in the
 * static datasourceStatesMap. When a session ends, that session's login entry and live log
 * listener are removed; when the context ends, the executor stops.
 */
package com.fensalor.aasadmin.monitor.web.listener;

import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigModel;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigService;
import com.fensalor.aasadmin.core.server.log.RealTimeLogService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * <pre>
 * 控制台配置：属性保存在域目录 config/console.properties 中。
 * 作为监听器：启动时恢复数据源刷新间隔并定时检查数据源、创建 loginUser 登录表；
 * 会话结束时移除其 loginUser 记录和实时日志监听；停止时关闭定时任务。
 * </pre>
 */
public class WebConfig implements ServletContextListener, HttpSessionListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(WebConfig.class);

	/**
	 * Used both as the key in console.properties and as the system property name that the schedule
	 * reads.
	 */
	private static final String DATASOURCE_REFRESH_INTERVAL = "datasource.refresh.interval";

	/**
	 * 数据源名称 -> 测试状态（0 无测试语句，1 成功，2 失败）
	 */
	public static final Map<String, Integer> datasourceStatesMap = new ConcurrentHashMap<String, Integer>();

	/**
	 * One daemon thread, so it never keeps the JVM alive. Fixed-rate runs of the check never
	 * overlap, so a slow run delays the next one.
	 */
	public static final ScheduledExecutorService scheduledExecutorService = Executors
			.newSingleThreadScheduledExecutor(r -> {
				Thread thread = new Thread(r, "datasource-check");
				thread.setDaemon(true);
				return thread;
			});

	public static volatile ScheduledFuture<?> future;

	/**
	 * contextInitialized also reads through this instance, so the cached settings live here rather
	 * than in the listener object the container creates.
	 */
	private static final WebConfig DEFAULT = new WebConfig();

	private final File file = new File(System.getProperty("com.fensalor.domain.home", "."),
			"config/console.properties");

	/**
	 * Null until the first load, then kept for the life of the instance, so later edits to the
	 * file itself are not reread.
	 */
	private Properties props;

	public static WebConfig getDefault() {
		return DEFAULT;
	}

	public synchronized String getProperty(String key, String defaultValue) {
		return load().getProperty(key, defaultValue);
	}

	/**
	 * 设置并写入文件
	 */
	public synchronized void setProperty(String key, String value) {
		// Loading first keeps the other keys, since store rewrites the whole set. If storing
		// fails, the new value stays in memory and getProperty still returns it.
		load().setProperty(key, value);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, "console");
		} catch (IOException e) {
			LOGGER.error("AAS-M060001 保存控制台配置失败: " + file, e);
		}
	}

	/**
	 * A missing or unreadable file leaves an empty Properties cached, and the read is not retried.
	 */
	private Properties load() {
		if (props == null) {
			props = new Properties();
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					props.load(in);
				} catch (IOException e) {
					LOGGER.error("AAS-M060002 读取控制台配置失败: " + file, e);
				}
			}
		}
		return props;
	}

	/**
	 * 写入文件，保存供下次使用
	 */
	public static void saveDatasourceRefreshInterval(String seconds) {
		DEFAULT.setProperty(DATASOURCE_REFRESH_INTERVAL, seconds);
	}

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		ServletContext ctx = sce.getServletContext();
		ctx.setAttribute("loginUser", new ConcurrentHashMap<String, HttpSession>());
		// A value in the file overrides any interval given on the JVM command line.
		String saved = DEFAULT.getProperty(DATASOURCE_REFRESH_INTERVAL, null);
		if (saved != null) {
			System.setProperty(DATASOURCE_REFRESH_INTERVAL, saved);
		}
		// Throws if the Spring root context is absent, so its loader must run before this
		// listener.
		DataSourceConfigService service = rootContext(ctx).getBean(DataSourceConfigService.class);
		// The first run comes after 1 second, then one run every interval seconds; Long.getLong
		// falls back to 30 when the property is missing or not a number. With 60 saved, checks run
		// at 1, 61 and 121 seconds. Zero or a negative value makes scheduleAtFixedRate throw.
		future = scheduledExecutorService.scheduleAtFixedRate(() -> checkDataSources(service), 1,
				Long.getLong(DATASOURCE_REFRESH_INTERVAL, 30), TimeUnit.SECONDS);
	}

	/**
	 * 用各数据源的 test-command 测试连接，结果替换 datasourceStatesMap，与数据源页面设置刷新间隔后的检查相同：
	 * 没有 test-command 的数据源不记状态，已删除的数据源不再保留
	 */
	private static void checkDataSources(DataSourceConfigService service) {
		Map<String, Integer> states = new HashMap<String, Integer>();
		for (DataSourceConfigModel model : service.listDataSource()) {
			Map<String, String> props = model.getConnectionProperties();
			// No entry is recorded for such a source, so retainAll below also drops any earlier
			// state for it.
			if (props == null || !props.containsKey("test-command")) {
				continue;
			}
			String sql = props.get("test-command");
			int state = 0;
			try {
				if (StringUtils.isNotBlank(sql)) {
					state = service.testDataSource(model.getName(), sql) ? 1 : 2;
				}
			} catch (Throwable t) {
				state = 2;
			}
			states.put(model.getName(), state);
		}
		// The map is merged, then pruned: old {a, b} with new {a:1, c:2} ends as {a:1, c:2}.
		datasourceStatesMap.putAll(states);
		datasourceStatesMap.keySet().retainAll(states.keySet());
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		scheduledExecutorService.shutdownNow();
	}

	@Override
	public void sessionCreated(HttpSessionEvent se) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void sessionDestroyed(HttpSessionEvent se) {
		HttpSession session = se.getSession();
		ServletContext ctx = session.getServletContext();
		Object loginName = session.getAttribute("loginName");
		Map<String, HttpSession> logins = (Map<String, HttpSession>) ctx.getAttribute("loginUser");
		HttpSession login = loginName == null || logins == null ? null : logins.get(loginName);
		// 只移除本会话的记录
		if (login != null && login.getId().equals(session.getId())) {
			// The two-argument remove deletes only while the entry still points at this session.
			logins.remove(loginName, login);
		}
		Object listener = session.getAttribute("REALTIME_LOG_LISTENER");
		// Returns null once the root context is gone, as during shutdown, and then the unregister
		// is skipped.
		WebApplicationContext root = WebApplicationContextUtils.getWebApplicationContext(ctx);
		if (listener != null && root != null) {
			root.getBean(RealTimeLogService.class).unregisterListener((String) listener);
		}
	}

	private static WebApplicationContext rootContext(ServletContext ctx) {
		return WebApplicationContextUtils.getRequiredWebApplicationContext(ctx);
	}
}
