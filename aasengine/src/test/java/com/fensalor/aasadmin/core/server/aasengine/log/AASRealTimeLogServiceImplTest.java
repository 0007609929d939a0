/*
 * Checks that the real-time log service sends log lines to a registered listener while the web
 * console handler is installed as a global handler. After that handler is removed no line is
 * delivered. After it is added back, the test stops and starts the service and expects delivery
 * again. The listener collects lines into a CopyOnWriteArrayList, and the finally block
 * unregisters and stops so no listener outlives the test.
 */
package com.fensalor.aasadmin.core.server.aasengine.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.log.model.WebConsoleHandlerModel;
import com.fensalor.standin.StandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AASRealTimeLogServiceImplTest {

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
	}

	@Test
	void logLinesReachARegisteredListenerWhileTheWebConsoleIsAGlobalHandler() {
		AASRealTimeLogServiceImpl service = new AASRealTimeLogServiceImpl();
		service.setJmxFactory(new AASJmxFactory());
		LogConfigServiceImpl config = new LogConfigServiceImpl();
		config.setJmxFactory(new AASJmxFactory());
		List<String> lines = new CopyOnWriteArrayList<String>();
		service.start();
		service.registerListener("test", lines::add);
		Logger logger = Logger.getLogger("test.realtime");
		try {
			logger.info("live 中文");
			assertEquals(1, lines.size());
			// The line ends with the level, the logger name in brackets and the message, and the
			// non-ASCII text arrives intact.
			assertTrue(lines.get(0).endsWith("INFO [test.realtime] live 中文"));

			WebConsoleHandlerModel web = new WebConsoleHandlerModel();
			assertTrue(config.delGlobalHandler(web.getClassName()));
			logger.info("not sent");
			assertEquals(1, lines.size());
			web.setEncoding("GBK");
			assertTrue(config.addGlobalHandler(web));
			service.stop();
			service.start();
			logger.info("again 中文");
			assertEquals(2, lines.size());
			assertTrue(lines.get(1).endsWith("again 中文"));
		} finally {
			service.unregisterListener("test");
			service.stop();
		}
	}
}
