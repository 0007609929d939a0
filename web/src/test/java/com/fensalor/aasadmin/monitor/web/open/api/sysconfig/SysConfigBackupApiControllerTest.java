/*
 * Tests the backup endpoints. A backup is taken without a marker option, then the option is added
 * and the backup restored, and the option has to be gone. After that, deleting the backup makes
 * later delete and restore calls for the same id fail.
 */
package com.fensalor.aasadmin.monitor.web.open.api.sysconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fensalor.aasadmin.monitor.web.WebApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class SysConfigBackupApiControllerTest {

	private static final String API = "/open/api/sysconfig/sysconfigbackup/";
	/**
	 * Marker option whose presence shows whether the restore took effect.
	 */
	private static final String OPTION = "fensalor.jsp.param.null.as.string";
	private static MockMvc mvc;

	@BeforeAll
	static void start() throws Exception {
		mvc = WebApp.mvc();
	}

	private static JsonObject json(MockHttpServletRequestBuilder request) throws Exception {
		return JsonParser.parseString(mvc.perform(request).andReturn().getResponse().getContentAsString())
				.getAsJsonObject();
	}

	private static String options() throws Exception {
		return json(get("/open/api/sysconfig/sysparam/listparam")).getAsJsonObject("data").get("rows").toString();
	}

	@Test
	void backupListedRestoredDeleted() throws Exception {
		// Clears the marker before the backup is taken; the reply is ignored because the option
		// may already be absent.
		mvc.perform(post("/open/api/sysconfig/sysparam/delops").param("ids", OPTION));
		assertEquals(200, json(post(API + "addbackup")).get("status").getAsInt());
		// The backup id is the filename of the first listed row.
		String id = json(get(API + "listbackup")).getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject()
				.get("filename").getAsString();
		// a change made after the backup is gone once it is restored
		mvc.perform(post("/open/api/sysconfig/sysparam/addops").param("key", OPTION).param("value", "true"));
		assertTrue(options().contains(OPTION));
		JsonObject restored = json(post(API + "restorebackup").param("id", id));
		// The reply says the change applies after a restart, yet the option list on the next line
		// already lacks the marker.
		assertEquals("操作成功，重启后生效!", restored.get("message").getAsString());
		assertFalse(options().contains(OPTION));

		assertEquals(200, json(post(API + "delbackups").param("ids", id)).get("status").getAsInt());
		assertFalse(json(get(API + "listbackup")).toString().contains(id));
		// Once deleted, the same id gives 500 for both delete and restore.
		assertEquals(500, json(post(API + "delbackups").param("ids", id)).get("status").getAsInt());
		assertEquals(500, json(post(API + "restorebackup").param("id", id)).get("status").getAsInt());
	}
}
