/*
 * Creates one JVM snapshot of each type 0 to 5 through the open API, finds each one's id in the
 * list, checks what each download contains, then deletes them all. newest() maps each type to the
 * id of its first row in the list, and entries() lists the entry names of a zip body. The
 * snapshots are spaced into separate seconds because snapshots taken within the same second share
 * file names.
 */
package com.fensalor.aasadmin.monitor.web.open.api.jvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fensalor.aasadmin.core.server.aasengine.snapshot.JvmSnapService;
import com.fensalor.aasadmin.monitor.web.WebApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class JvmSnapApiControllerTest {

	/**
	 * Base path of the snapshot API; helpers append the action name.
	 */
	private static final String API = "/open/api/jvmsnap/";
	private static MockMvc mvc;

	@BeforeAll
	static void start() throws Exception {
		mvc = WebApp.mvc();
	}

	private static JsonObject json(MockHttpServletRequestBuilder request) throws Exception {
		return JsonParser.parseString(mvc.perform(request).andReturn().getResponse().getContentAsString())
				.getAsJsonObject();
	}

	/**
	 * Returns the raw response, because a download may be a zip archive, plain text or JSON
	 * depending on the snapshot type.
	 */
	private static MockHttpServletResponse download(int id) throws Exception {
		return mvc.perform(get(API + "download").param("id", String.valueOf(id))).andReturn().getResponse();
	}

	/**
	 * Entry names come back in archive order, which the type 0 check relies on.
	 */
	private static List<String> entries(byte[] zip) throws Exception {
		List<String> names = new ArrayList<String>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				names.add(e.getName());
			}
		}
		return names;
	}

	/** id by type of the newest snapshots */
	private static Map<Integer, Integer> newest() throws Exception {
		Map<Integer, Integer> ids = new HashMap<Integer, Integer>();
		// Only the six most recent rows are requested, and putIfAbsent keeps the first id seen for
		// each type; with one snapshot of each type just created, that is the one just taken.
		for (JsonElement row : json(get(API + "list").param("limit", "6")).getAsJsonObject("data").getAsJsonArray("rows")) {
			ids.putIfAbsent(row.getAsJsonObject().get("type").getAsInt(), row.getAsJsonObject().get("id").getAsInt());
		}
		return ids;
	}

	@Test
	void snapshotsOfEveryTypeListedDownloadedDeleted() throws Exception {
		// Collects and saves monitor data once before any snapshot is taken.
		WebApp.root().getBean(JvmSnapService.class).getAndSaveMonitorData();
		for (int type = 0; type <= 5; type++) {
			// snapshots of one second share file names
			Thread.sleep(1005 - System.currentTimeMillis() % 1000);
			assertEquals(200, json(post(API + "create").param("type", String.valueOf(type))).get("status").getAsInt());
		}
		Map<Integer, Integer> ids = newest();
		// All six types must be present; the map is shown if one is missing.
		assertEquals(6, ids.size(), ids.toString());
		// A type 0 download is a zip with exactly two entries, a .txt file first and then a .hprof
		// file.
		List<String> pair = entries(download(ids.get(0)).getContentAsByteArray());
		assertTrue(pair.size() == 2 && pair.get(0).endsWith(".txt") && pair.get(1).endsWith(".hprof"), pair.toString());
		assertTrue(new String(download(ids.get(1)).getContentAsByteArray(), StandardCharsets.UTF_8).contains("线程名：main"));
		// Only the first 12 bytes are decoded, as ASCII, and must read "JAVA PROFILE".
		assertTrue(new String(download(ids.get(2)).getContentAsByteArray(), 0, 12, StandardCharsets.US_ASCII)
				.startsWith("JAVA PROFILE"));
		// Types 3 and 4 are zips containing a .properties file and server.log respectively, and
		// type 5 is JSON with "type":"jvm".
		assertTrue(entries(download(ids.get(3)).getContentAsByteArray()).stream().anyMatch(n -> n.endsWith(".properties")));
		assertTrue(entries(download(ids.get(4)).getContentAsByteArray()).stream().anyMatch(n -> n.endsWith("server.log")));
		assertTrue(download(ids.get(5)).getContentAsString().contains("\"type\":\"jvm\""));

		// Turns the id collection's text, such as "[12, 13]", into the comma list "12,13" that
		// delete takes.
		String all = ids.values().toString().replaceAll("[\\[\\] ]", "");
		assertEquals(200, json(post(API + "delete").param("ids", all)).get("status").getAsInt());
		// None of the deleted ids may appear among the newest rows afterwards.
		assertTrue(newest().values().stream().noneMatch(ids.values()::contains));
	}
}
