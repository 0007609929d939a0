/*
 * Checks the open log-configuration API: adding a logger from a JSON bean, reading it back from
 * the logger grid, deleting it, and switching the global handlers. global() reads the global
 * handler bean and logger() finds one grid row by name, or null. The web-console handler is
 * switched off and back on within one test, so later tests find it on again. A failed global save
 * must leave the failing handler unselected.
 */
package com.fensalor.aasadmin.monitor.web.open.api.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fensalor.aasadmin.monitor.web.WebApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class LogConfigApiControllerTest {

	/**
	 * Base path of the log API; helpers append the action name.
	 */
	private static final String API = "/open/api/logconfig/";
	private static MockMvc mvc;

	@BeforeAll
	static void start() throws Exception {
		mvc = WebApp.mvc();
	}

	private static JsonObject json(MockHttpServletRequestBuilder request) throws Exception {
		return JsonParser.parseString(mvc.perform(request).andReturn().getResponse().getContentAsString())
				.getAsJsonObject();
	}

	private static JsonObject global() throws Exception {
		// Each call fetches the bean afresh, so checks made after a save see the new state.
		return json(get(API + "getGlobalHandlerBean")).getAsJsonObject("data");
	}

	private static JsonObject logger(String name) throws Exception {
		// Walks the grid rows for an exact name match; a null return means the logger is gone.
		for (JsonElement row : json(get(API + "getLoggersGird")).getAsJsonObject("data").getAsJsonArray("rows")) {
			if (name.equals(row.getAsJsonObject().get("name").getAsString())) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	void loggersAndGlobalHandlers() throws Exception {
		// By default the web console and the file handler are both selected.
		assertTrue(global().get("selectWebCons").getAsBoolean() && global().get("selectFile").getAsBoolean());
		// The bean sets level FINE and selects only the console, with empty handler settings.
		String bean = "{\"logName\":\"w3b.cfg\",\"level\":\"FINE\",\"selectConsole\":true,\"consoleHandler\":{},"
				+ "\"dateFileHandler\":{},\"fileHandler\":{},\"socketHandler\":{}}";
		// operateType goes as a request parameter while the bean is the JSON request body.
		assertEquals(200, json(post(API + "saveLogConfig").param("operateType", "add")
				.contentType(MediaType.APPLICATION_JSON).content(bean)).get("status").getAsInt());
		JsonObject row = logger("w3b.cfg");
		// The grid shows the level as a display label, not as "FINE".
		assertEquals("详细", row.get("level").getAsString());
		assertTrue(row.get("selectConsole").getAsBoolean());
		// The bean did not select a file handler, so the grid shows none.
		assertFalse(row.get("selectFile").getAsBoolean());
		assertEquals(200, json(post(API + "delLogger").param("logName", "w3b.cfg")).get("status").getAsInt());
		assertEquals(null, logger("w3b.cfg"));

		// web console off: the real-time log says so, then on again
		assertEquals(200, json(post(API + "fastSaveGloLogger").param("checkValues", "console,file")).get("status").getAsInt());
		assertFalse(global().get("selectWebCons").getAsBoolean());
		// The real-time log page is called with an "admin" principal; with the web console off,
		// its content starts with a notice instead of log lines.
		assertTrue(json(get("/protect/logmonitor/getRealTimeLog").principal(() -> "admin")).get("content").getAsString()
				.startsWith("WEB控制台已被"));
		// Puts webCons back so the default from the first check holds again.
		json(post(API + "fastSaveGloLogger").param("checkValues", "console,file,webCons"));
		assertTrue(global().get("selectWebCons").getAsBoolean());
	}

	@Test
	void failedGlobalHandlerNamed() throws Exception {
		// Only dateFileHandler has an invalid level, "NOPE", so the save stops with 500 and the
		// failure message for that handler.
		String bean = "{\"selectConsole\":true,\"consoleHandler\":{},\"selectFile\":true,\"fileHandler\":{\"append\":true},"
				+ "\"selectWebCons\":true,\"webConsoleHandler\":{},\"selectDateFile\":true,\"dateFileHandler\":{\"level\":\"NOPE\"}}";
		JsonObject reply = json(post(API + "saveGlobalLogConfig").contentType(MediaType.APPLICATION_JSON).content(bean));
		assertEquals(500, reply.get("status").getAsInt());
		assertEquals("配置 日期文件输出   失败", reply.get("message").getAsString());
		// After the failed save the date-file handler is not recorded as selected.
		assertFalse(global().get("selectDateFile").getAsBoolean());
	}
}
