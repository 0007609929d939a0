/*
 * Stand-in for the application server: routes this JVM's java.util.logging into the domain log
 * file (logs/server.log) and to the web console (notifications of the admin service), and gives
 * the admin service its logging operations on the real loggers and handlers of this JVM.
 * The server's own logging classes com.fensalor.logging.X are java.util.logging.X here, except
 * DateFileHandler; the web console handler is WebConsoleHandler below.
 */
package com.fensalor.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.ConsoleHandler;
import java.util.logging.ErrorManager;
import java.util.logging.FileHandler;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SocketHandler;
import java.util.logging.StreamHandler;
import java.util.regex.Pattern;

public final class LogRouting {

	static final String WEB_CONSOLE = "com.fensalor.tools.admin.WebConsoleHandler";

	static final String DATE_FILE = "com.fensalor.logging.DateFileHandler";

	static final String CONSOLE = "com.fensalor.logging.ConsoleHandler";

	/** 日志视图每页至少的行数，页尾补齐到整分钟 */
	private static final int PAGE = 500;

	private static final Pattern STAMP = Pattern.compile("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} .*");

	/** The settings each handler was made with (its class under the server's name). */
	private static final Map<Handler, Properties> SETTINGS = Collections.synchronizedMap(new WeakHashMap<Handler, Properties>());

	/** Loggers configured through the admin service, held so that their settings stay. */
	private static final Map<String, Logger> CONFIGURED = new ConcurrentHashMap<String, Logger>();

	private LogRouting() {
	}

	/**
	 * The domain log file.
	 */
	public static File logFile() {
		return new File(DomainFiles.dir("logs"), "server.log");
	}

	/**
	 * Adds the domain log file and the web console to the root logger's handlers, and the logging
	 * operations to the admin service.
	 */
	static void register() throws Exception {
		Logger root = Logger.getLogger("");
		for (Handler h : root.getHandlers()) {
			if (h.getClass() == ConsoleHandler.class) {
				SETTINGS.put(h, describe(CONSOLE, h));
			}
		}
		root.addHandler(create(settings(FileHandler.class.getName(), "pattern", logFile().getPath(), "append", "true",
				"count", "1", "limit", "0", "encoding", "UTF-8")));
		root.addHandler(create(settings(WEB_CONSOLE, "encoding", "UTF-8")));
		ServiceMBean admin = AdminService.mbean();
		admin.op("fetchLoggerNames", p -> loggerNames());
		admin.op("fetchLoggerAttribute", p -> {
			Logger l = existing((String) p[0]);
			return l == null ? null : new String[][] { { "level", l.getLevel() == null ? "" : l.getLevel().getName() },
					{ "useParentHandlers", String.valueOf(l.getUseParentHandlers()) } };
		});
		admin.op("addLogger", p -> existing((String) p[0]) == null && setLogger(p));
		admin.op("modifyLogger", p -> existing((String) p[0]) != null && setLogger(p));
		admin.op("delLogger", p -> delLogger((String) p[0]));
		admin.op("fetchGlobalHandlers", p -> handlers(""));
		admin.op("fetchLoggerHandlers", p -> handlers((String) p[0]));
		admin.op("addGlobalHandler", p -> addHandler("", (Properties) p[0]));
		admin.op("modifyGlobalHandler", p -> modifyHandler("", (Properties) p[0]));
		admin.op("delGlobalHandler", p -> delHandler("", (String) p[0]));
		admin.op("addLoggerHandler", p -> addHandler((String) p[0], (Properties) p[1]));
		admin.op("modifyLoggerHandler", p -> modifyHandler((String) p[0], (Properties) p[1]));
		admin.op("delLoggerHandler", p -> delHandler((String) p[0], (String) p[1]));
		admin.op("fetchWebConsoleHandlerEncoding", p -> {
			Handler web = find(root, WEB_CONSOLE);
			return web == null ? "UTF-8" : ((WebConsoleHandler) web).encoding();
		});
		admin.op("fetchFileHandlerNextContent", p -> content((Date) p[0], (String) p[1], true));
		admin.op("fetchFileHandlerPreContent", p -> content((Date) p[0], (String) p[1], false));
		admin.op("fetchFileHandlerZipContent", p -> {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DomainFiles.zip(DomainFiles.dir("logs"), out);
			return out.toByteArray();
		});
	}

	// ---------------------------------------------------------------- loggers

	/** "" and "default" both mean the root logger. */
	private static String loggerName(String name) {
		return name == null || "default".equals(name.trim()) ? "" : name.trim();
	}

	private static Logger existing(String name) {
		return LogManager.getLogManager().getLogger(loggerName(name));
	}

	/**
	 * The root logger, the loggers configured here and every logger of this JVM that has its own
	 * level or handlers or does not use its parent's handlers.
	 */
	private static String[] loggerNames() {
		TreeSet<String> names = new TreeSet<String>(CONFIGURED.keySet());
		names.add("");
		LogManager manager = LogManager.getLogManager();
		for (Enumeration<String> e = manager.getLoggerNames(); e.hasMoreElements();) {
			Logger l = manager.getLogger(e.nextElement());
			if (l != null && (l.getLevel() != null || l.getHandlers().length > 0 || !l.getUseParentHandlers())) {
				names.add(l.getName());
			}
		}
		return names.toArray(new String[0]);
	}

	/** (name, level, useParentHandlers); a blank level inherits the parent's. */
	private static boolean setLogger(Object[] p) {
		String level = p[1] == null ? "" : ((String) p[1]).trim();
		Level parsed = level.isEmpty() ? null : Level.parse(level);
		Logger l = held(loggerName((String) p[0]));
		l.setLevel(parsed);
		l.setUseParentHandlers(!Boolean.FALSE.equals(p[2]));
		return true;
	}

	private static Logger held(String name) {
		Logger l = Logger.getLogger(name);
		if (!name.isEmpty()) {
			CONFIGURED.put(name, l);
		}
		return l;
	}

	/** Resets a logger to inherit everything and closes its handlers; the root logger stays. */
	private static boolean delLogger(String name) {
		Logger l = existing(name);
		if (l == null || l.getName().isEmpty()) {
			return false;
		}
		l.setLevel(null);
		l.setUseParentHandlers(true);
		for (Handler h : l.getHandlers()) {
			l.removeHandler(h);
			h.close();
		}
		CONFIGURED.remove(l.getName());
		return true;
	}

	// ---------------------------------------------------------------- handlers

	private static Properties settings(String... keyValues) {
		Properties p = new Properties();
		p.setProperty("class", keyValues[0]);
		for (int i = 1; i < keyValues.length; i += 2) {
			p.setProperty(keyValues[i], keyValues[i + 1]);
		}
		return p;
	}

	/** The settings of a handler not made here, read from it. */
	private static Properties describe(String className, Handler h) {
		return settings(className, "level", h.getLevel().getName(), "encoding", h.getEncoding() == null ? "" : h.getEncoding(),
				"formatter", h.getFormatter() == null ? "" : h.getFormatter().getClass().getName(), "filter",
				h.getFilter() == null ? "" : h.getFilter().getClass().getName());
	}

	private static String className(Handler h) {
		Properties p = SETTINGS.get(h);
		return p == null ? h.getClass().getName() : p.getProperty("class");
	}

	private static Handler find(Logger l, String className) {
		for (Handler h : l.getHandlers()) {
			if (className(h).equals(className)) {
				return h;
			}
		}
		return null;
	}

	private static Properties[] handlers(String name) {
		Logger l = existing(name);
		List<Properties> list = new ArrayList<Properties>();
		for (Handler h : l == null ? new Handler[0] : l.getHandlers()) {
			Properties p = SETTINGS.get(h);
			list.add(p == null ? describe(h.getClass().getName(), h) : (Properties) p.clone());
		}
		return list.toArray(new Properties[0]);
	}

	/** One handler per class on a logger: false when that class is already there. */
	private static boolean addHandler(String name, Properties settings) throws Exception {
		Logger l = held(loggerName(name));
		if (find(l, settings.getProperty("class", "")) != null) {
			return false;
		}
		l.addHandler(create(settings));
		return true;
	}

	/** Replaces the handler of that class; when the new one cannot be made, the old one comes back. */
	private static boolean modifyHandler(String name, Properties settings) throws Exception {
		Logger l = existing(name);
		Handler old = l == null ? null : find(l, settings.getProperty("class", ""));
		if (old == null) {
			return false;
		}
		l.removeHandler(old);
		old.close();
		try {
			l.addHandler(create(settings));
		} catch (Exception e) {
			Properties before = SETTINGS.get(old);
			if (before != null) {
				l.addHandler(create(before));
			}
			throw e;
		}
		return true;
	}

	private static boolean delHandler(String name, String className) {
		Logger l = existing(name);
		Handler h = l == null ? null : find(l, className);
		if (h == null) {
			return false;
		}
		l.removeHandler(h);
		h.close();
		return true;
	}

	/**
	 * Makes a handler from its settings (keys as the console sends them, all values Strings).
	 */
	private static Handler create(Properties p) throws Exception {
		String className = p.getProperty("class", "");
		Handler h;
		if (WEB_CONSOLE.equals(className)) {
			h = new WebConsoleHandler();
		} else if (DATE_FILE.equals(className)) {
			h = new DateFileHandler(path(p.getProperty("path", ""), DomainFiles.dir("logs")), p.getProperty("fileName", ""));
		} else if (FileHandler.class.getName().equals(className)) {
			h = new FileHandler(path(p.getProperty("pattern", ""), logFile()).getPath(), number(p, "limit", 0),
					Math.max(1, number(p, "count", 1)), Boolean.parseBoolean(p.getProperty("append")));
		} else if (SocketHandler.class.getName().equals(className)) {
			h = new SocketHandler(p.getProperty("host"), number(p, "port", 0));
		} else {
			h = (Handler) instance(className);
		}
		String encoding = p.getProperty("encoding", "").trim();
		if (!encoding.isEmpty()) {
			h.setEncoding(encoding);
		}
		String level = p.getProperty("level", "").trim();
		h.setLevel(level.isEmpty() ? Level.ALL : Level.parse(level));
		String formatter = p.getProperty("formatter", "").trim();
		h.setFormatter(formatter.isEmpty() ? new LineFormatter() : (Formatter) instance(formatter));
		String filter = p.getProperty("filter", "").trim();
		h.setFilter(filter.isEmpty() ? null : (Filter) instance(filter));
		SETTINGS.put(h, (Properties) p.clone());
		return h;
	}

	private static Object instance(String className) throws Exception {
		String name = className.trim().replace("com.fensalor.logging.", "java.util.logging.");
		return Class.forName(name).getDeclaredConstructor().newInstance();
	}

	private static int number(Properties p, String key, int blank) {
		String value = p.getProperty(key, "").trim();
		return value.isEmpty() ? blank : Integer.parseInt(value);
	}

	/** A path of the settings: relative ones are inside the domain folder; blank ones are the file given. */
	private static File path(String path, File blank) {
		if (path.trim().isEmpty()) {
			return blank;
		}
		File file = new File(path.trim());
		return file.isAbsolute() || path.startsWith("%") ? file : new File(StandIn.home(), path.trim());
	}

	// ---------------------------------------------------------------- log file views

	/** The time of a line that starts a record, or -1. */
	private static long time(String line) {
		if (!STAMP.matcher(line).matches()) {
			return -1;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(line.substring(0, 23)).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/**
	 * The records of the domain log file from that time on (next) or before it (not next), with
	 * the word when one is given: whole records of at least PAGE lines, then the rest of the last
	 * minute, so that the next page can start at the following minute.
	 */
	private static List<String> content(Date date, String word, boolean next) throws IOException {
		List<List<String>> records = new ArrayList<List<String>>();
		List<String> record = null;
		String text = logFile().isFile() ? new String(Files.readAllBytes(logFile().toPath()), StandardCharsets.UTF_8) : "";
		for (String line : text.split("\\R")) {
			long t = time(line);
			if (t >= 0) {
				record = new ArrayList<String>();
				boolean wanted = next ? t >= date.getTime() : t < date.getTime();
				if (wanted) {
					records.add(record);
				}
			}
			if (record != null) {
				record.add(line);
			}
		}
		if (word != null && !word.isEmpty()) {
			records.removeIf(r -> r.stream().noneMatch(line -> line.contains(word)));
		}
		if (!next) {
			Collections.reverse(records);
		}
		List<List<String>> page = new ArrayList<List<String>>();
		int lines = 0;
		for (List<String> r : records) {
			if (lines >= PAGE && !r.get(0).startsWith(page.get(page.size() - 1).get(0).substring(0, 16))) {
				break;
			}
			page.add(r);
			lines += r.size();
		}
		if (!next) {
			Collections.reverse(page);
		}
		List<String> result = new ArrayList<String>();
		page.forEach(result::addAll);
		return result;
	}

	// ---------------------------------------------------------------- handler classes

	/**
	 * One line per record: yyyy-MM-dd HH:mm:ss.SSS LEVEL [logger] message, then the stack trace.
	 */
	static class LineFormatter extends Formatter {
		@Override
		public String format(LogRecord r) {
			StringWriter out = new StringWriter();
			out.write(String.format("%1$tF %1$tT.%1$tL %2$s [%3$s] %4$s%n", new Date(r.getMillis()), r.getLevel().getName(),
					r.getLoggerName() == null ? "" : r.getLoggerName(), formatMessage(r)));
			if (r.getThrown() != null) {
				r.getThrown().printStackTrace(new PrintWriter(out));
			}
			return out.toString();
		}
	}

	/**
	 * The web console: each record goes out as a notification of the admin service whose source
	 * is the text in the handler's encoding.
	 */
	static class WebConsoleHandler extends Handler {

		/** A listener that logs while it is told of a record does not start another round. */
		private static final ThreadLocal<Boolean> SENDING = new ThreadLocal<Boolean>();

		String encoding() {
			return getEncoding() == null ? "UTF-8" : getEncoding();
		}

		@Override
		public void publish(LogRecord record) {
			ServiceMBean admin = AdminService.mbean();
			if (admin == null || SENDING.get() != null || !isLoggable(record)) {
				return;
			}
			SENDING.set(Boolean.TRUE);
			try {
				String text = getFormatter().format(record).stripTrailing();
				admin.emit("fensalor.log", text.getBytes(encoding()), text);
			} catch (Exception e) {
				reportError(null, e, ErrorManager.WRITE_FAILURE);
			} finally {
				SENDING.remove();
			}
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	}

	/**
	 * The date file handler: appends to dir/fileName.yyyy-MM-dd.log, a new file each day.
	 */
	static class DateFileHandler extends StreamHandler {

		private final File dir;

		private final String name;

		private String day;

		DateFileHandler(File dir, String name) {
			this.dir = dir;
			this.name = name.trim().isEmpty() ? "server" : name.trim();
		}

		@Override
		public synchronized void publish(LogRecord record) {
			String today = String.format("%tF", new Date(record.getMillis()));
			if (!today.equals(day)) {
				try {
					dir.mkdirs();
					setOutputStream(new FileOutputStream(new File(dir, name + "." + today + ".log"), true));
					day = today;
				} catch (IOException e) {
					reportError(null, e, ErrorManager.OPEN_FAILURE);
					return;
				}
			}
			super.publish(record);
			flush();
		}
	}
}
