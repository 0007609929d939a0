/*
 * Tests the log configuration service against the running java.util.logging setup: loggers,
 * handlers on one logger, global handlers on the root logger, the day-file handler, and reading,
 * searching and zipping the domain log. Most changes are checked twice, through the service's
 * fetch methods and through the Logger or log file they affect. Logger and file names carry
 * System.nanoTime() so runs do not collide, while the global handlers are shared state that the
 * tests put back or remove after use. The log view and zip tests rely on a global file handler
 * writing the domain log.
 */
package com.fensalor.aasadmin.core.server.aasengine.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.log.model.ConsoleHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.DateFileHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.FileHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.LoggerHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.LoggerModel;
import com.fensalor.standin.StandIn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LogConfigServiceImplTest {

	private static final LogConfigServiceImpl SERVICE = new LogConfigServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		SERVICE.setJmxFactory(new AASJmxFactory());
	}

	/**
	 * Builds a logger model with only a name, a level name and the parent-handler flag set.
	 */
	private static LoggerModel logger(String name, String level, boolean useParent) {
		LoggerModel logger = new LoggerModel();
		logger.setName(name);
		logger.setLevel(level);
		logger.setUseParentHandlers(useParent);
		return logger;
	}

	@Test
	void loggerAddModifyDelete() {
		String name = "test.logger." + System.nanoTime();
		assertTrue(SERVICE.addLogger(logger(name, "FINE", false)));
		assertTrue(SERVICE.fetchLoggers().stream().anyMatch(l -> l.getName().equals(name) && "FINE".equals(l.getLevel())
				&& !l.isUseParentHandlers()));
		// The level is also checked on the live Logger, which shows that add reaches the running
		// logging system and not only what fetchLoggers reports.
		assertEquals("FINE", Logger.getLogger(name).getLevel().getName());

		assertTrue(SERVICE.modifyLogger(logger(name, "WARNING", true)));
		assertEquals("WARNING", SERVICE.fetchLoger(name).getLevel());
		assertTrue(SERVICE.fetchLoger(name).isUseParentHandlers());
		// a second add of the same logger, a change of an unknown one
		assertFalse(SERVICE.addLogger(logger(name, "INFO", true)));
		assertFalse(SERVICE.modifyLogger(logger(name + ".none", "INFO", true)));

		assertTrue(SERVICE.delLogger(name));
		assertTrue(SERVICE.fetchLoggers().stream().noneMatch(l -> l.getName().equals(name)));
		assertFalse(SERVICE.delLogger(name + ".none"));
		// "default" is the root logger, which cannot be deleted
		assertEquals("", SERVICE.fetchLoger("default").getName());
		assertFalse(SERVICE.delLogger("default"));
	}

	@Test
	void loggerHandlerAddModifyDelete() throws Exception {
		String name = "test.handler." + System.nanoTime();
		FileHandlerModel handler = new FileHandlerModel();
		// The relative pattern resolves under StandIn.home(), which is where the test reads the
		// file from.
		handler.setPattern("logs/" + name + ".log");
		handler.setAppend(true);
		assertTrue(SERVICE.addLoggerHandler(name, handler));
		// A second add of the same handler to the same logger returns false.
		assertFalse(SERVICE.addLoggerHandler(name, handler));
		Logger.getLogger(name).info("written by the file handler");
		File file = new File(StandIn.home(), "logs/" + name + ".log");
		// The file is read straight after logging, so the test relies on the record being in the
		// file at once.
		assertTrue(Files.readString(file.toPath()).contains("written by the file handler"));

		handler.setLevel("SEVERE");
		// Modify changes the existing handler: the fetch below still finds one handler, now at
		// SEVERE, with its pattern kept.
		assertTrue(SERVICE.modifyLoggerHandler(name, handler));
		List<LoggerHandlerModel> handlers = SERVICE.fetchLoggerHandlers(name);
		assertEquals(1, handlers.size());
		assertEquals("SEVERE", handlers.get(0).getLevel());
		assertEquals("logs/" + name + ".log", ((FileHandlerModel) handlers.get(0)).getPattern());
		Logger.getLogger(name).info("below the handler's level");
		// An INFO record is below SEVERE, so the handler drops it and it never reaches the file.
		assertFalse(Files.readString(file.toPath()).contains("below the handler's level"));

		assertTrue(SERVICE.delLoggerHandler(name, handler.getClassName()));
		assertTrue(SERVICE.fetchLoggerHandlers(name).isEmpty());
		assertFalse(SERVICE.delLoggerHandler(name, handler.getClassName()));
		// Once the handler is deleted, both a second delete and a modify return false.
		assertFalse(SERVICE.modifyLoggerHandler(name, handler));
	}

	@Test
	void globalHandlerAddModifyDelete() {
		ConsoleHandlerModel console = new ConsoleHandlerModel();
		// Removes any console handler first without checking the result, so the add below starts
		// from a known state whether or not one was installed.
		SERVICE.delGlobalHandler(console.getClassName());
		assertTrue(SERVICE.addGlobalHandler(console));
		assertFalse(SERVICE.addGlobalHandler(console));
		console.setLevel("WARNING");
		assertTrue(SERVICE.modifyGlobalHandler(console));
		assertTrue(SERVICE.fetchGlobalHandlers().stream()
				.anyMatch(h -> h instanceof ConsoleHandlerModel && "WARNING".equals(h.getLevel())));
		// the root logger's handlers are the global ones, under "default" too
		assertTrue(SERVICE.fetchLoggerHandlers("default").stream().anyMatch(h -> h instanceof ConsoleHandlerModel));
		assertTrue(SERVICE.delGlobalHandler(console.getClassName()));
		assertTrue(SERVICE.fetchGlobalHandlers().stream().noneMatch(h -> h instanceof ConsoleHandlerModel));
		assertFalse(SERVICE.delGlobalHandler(console.getClassName()));

		// file output off, then on again without a pattern: the domain log file again
		FileHandlerModel file = new FileHandlerModel();
		file.setAppend(true);
		// The root logger's file handler must exist here, since delete returns true; it is added
		// back at once so that later log reads still find output.
		assertTrue(SERVICE.delGlobalHandler(file.getClassName()));
		assertTrue(SERVICE.addGlobalHandler(file));
		// The start time is set one millisecond back so that a record stamped in the current
		// millisecond is not missed by the time filter.
		Date before = new Date(System.currentTimeMillis() - 1);
		Logger.getLogger("test.global").info("after file output came back");
		// Exactly one line matches, which shows that the re-added handler with no pattern writes
		// to the file that fetchFileHandlerNextContent reads.
		assertEquals(1, SERVICE.fetchFileHandlerNextContent(before, "after file output came back").size());
	}

	@Test
	void dateFileHandlerWritesTheDayFile() throws Exception {
		String name = "test.dated." + System.nanoTime();
		DateFileHandlerModel handler = new DateFileHandlerModel();
		handler.setPath("logs");
		handler.setFileName(name);
		assertTrue(SERVICE.addGlobalHandler(handler));
		try {
			Logger.getLogger("test.dated").info("written to the day's file");
			// The day file is named path/name.date.log, with the date formatted by %tF as
			// year-month-day.
			File file = new File(StandIn.home(), "logs/" + name + "." + String.format("%tF", new Date()) + ".log");
			assertTrue(Files.readString(file.toPath()).contains("written to the day's file"));
		} finally {
			// The handler is deleted in finally so that a failed read does not leave it on the
			// root logger for other tests.
			assertTrue(SERVICE.delGlobalHandler(handler.getClassName()));
		}
		// no file name set: saved, the server's default name is used
		handler.setFileName(null);
		assertTrue(SERVICE.addGlobalHandler(handler));
		assertTrue(SERVICE.delGlobalHandler(handler.getClassName()));
	}

	@Test
	void logViewByTimeWithAndWithoutWord() {
		// Before is one millisecond back so the first record is not lost to a same-millisecond
		// timestamp, and after is one millisecond ahead so none of these records come after it.
		Date before = new Date(System.currentTimeMillis() - 1);
		String word = "needle" + System.nanoTime();
		Logger logger = Logger.getLogger("test.view");
		logger.info("first " + word);
		logger.info("second line");
		logger.warning("third " + word);
		Date after = new Date(System.currentTimeMillis() + 1);

		List<String> all = SERVICE.fetchFileHandlerNextContent(before, null);
		// The count of 3 holds only if no other record reaches the domain log between before and
		// this read.
		assertEquals(3, all.size());
		// Each line starts with a date and time, followed by the level, the logger name in
		// brackets and the message.
		assertTrue(all.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:.* INFO \\[test.view\\] first " + word));
		// With a word given, only lines containing it come back, in log order, so the WARNING line
		// is second.
		List<String> found = SERVICE.fetchFileHandlerNextContent(before, word);
		assertEquals(2, found.size());
		assertTrue(found.get(1).endsWith("third " + word));
		assertTrue(SERVICE.fetchFileHandlerNextContent(after, null).isEmpty());

		// Pre content gives lines before the given time: before the three records none of them
		// appear, and before after the last line returned is the third record.
		assertTrue(SERVICE.fetchFileHandlerPreContent(before).stream().noneMatch(l -> l.contains(word)));
		List<String> earlier = SERVICE.fetchFileHandlerPreContent(after);
		assertTrue(earlier.get(earlier.size() - 1).endsWith("third " + word));
	}

	@Test
	void logZip() throws Exception {
		Logger.getLogger("test.zip").info("in the zip");
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(SERVICE.fetchFileHandlerZipContent()))) {
			boolean found = false;
			for (var entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				// Only an entry named server.log counts, and its bytes are decoded as UTF-8 before
				// the search; |= keeps found true once any entry has matched.
				found |= entry.getName().equals("server.log") && new String(zip.readAllBytes(), "UTF-8").contains("in the zip");
			}
			assertTrue(found);
		}
	}
}
