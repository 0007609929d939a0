/*
 * Checks the report endpoint and the metrics endpoint. The report id is read from a "reportServer"
 * file that this test writes under a temporary home directory. The home directory is set through a
 * system property.
 */
package com.fensalor.aasadmin.monitor.web.open.api.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fensalor.aasadmin.monitor.web.WebApp;
import com.fensalor.server.Config;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;

class AumpReportControllerTest {

	@Test
	void reportIdFromServerHomeAndMetrics() throws Exception {
		MockMvc mvc = WebApp.mvc();
		File home = new File("target/report-home");
		home.mkdirs();
		// The line is keyed by the server's name, "<serverName>_id=w3b-report-7", and the endpoint
		// must return the part after "=".
		Files.write(new File(home, "reportServer").toPath(),
				(Config.getServerName() + "_id=w3b-report-7\n").getBytes(StandardCharsets.ISO_8859_1));
		System.setProperty("com.fensalor.home", home.getPath());
		try {
			String reply = mvc.perform(get("/open/api/aump/report")).andReturn().getResponse().getContentAsString();
			assertEquals("w3b-report-7", JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("id")
					.getAsString());
		} finally {
			// Cleared in `finally` so later tests do not read this home.
			System.clearProperty("com.fensalor.home");
		}
		MockHttpServletResponse metrics = mvc.perform(get("/open/api/aump/report/metrics")).andReturn().getResponse();
		// The reply is Prometheus text format, which has a `# TYPE` line for each metric.
		assertTrue(metrics.getContentType().startsWith("text/plain"));
		assertTrue(metrics.getContentAsString().contains("# TYPE jvm_memory_bytes_used gauge"), metrics.getContentAsString());
	}
}
