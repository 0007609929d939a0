/*
 * Requests the preview page as admin and checks its model against the running JVM and server. The
 * OS name must equal the os.name system property, and the server entry must carry the configured
 * server name and the port StandIn.port() reports. nonHeapMem must be positive.
 */
package com.fensalor.aasadmin.monitor.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fensalor.aasadmin.core.os.model.OsConfig;
import com.fensalor.aasadmin.monitor.web.WebApp;
import com.fensalor.aasadmin.tools.common.Server;
import com.fensalor.server.Config;
import com.fensalor.standin.StandIn;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.web.servlet.ModelAndView;

class PreviewControllerTest {

	@Test
	void previewShowsOsServerAndNonHeapMemory() throws Exception {
		ModelAndView mv = WebApp.mvc().perform(get("/protect/preview").principal(() -> "admin")).andReturn()
				.getModelAndView();
		assertEquals("preview", mv.getViewName());
		Map<String, Object> model = mv.getModel();
		assertEquals(System.getProperty("os.name"), ((OsConfig) model.get("osConfig")).getName());
		Server server = (Server) model.get("server");
		assertEquals(Config.getServerName(), server.getName());
		assertEquals(StandIn.port(), server.getPort());
		// Cast to Long: the model value must be a boxed long, or the cast throws.
		assertTrue((Long) model.get("nonHeapMem") > 0);
	}
}
