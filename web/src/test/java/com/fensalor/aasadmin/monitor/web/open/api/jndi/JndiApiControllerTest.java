/*
 * Checks the open JNDI API: saving a plain resource and a mail resource, refusing a duplicate
 * name, listing both in the resource grid and in the name tree, and deleting them. All replies are
 * JSON objects with a numeric status, parsed by json(). node() finds a tree item by its display
 * text, both at the top level and among a node's children. The test deletes its resources first
 * and last, so leftovers from an earlier run do not turn the first save into a duplicate.
 */
package com.fensalor.aasadmin.monitor.web.open.api.jndi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fensalor.aasadmin.monitor.web.WebApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class JndiApiControllerTest {

	/**
	 * Base path of the JNDI API; helpers append the action name.
	 */
	private static final String API = "/open/api/jndi/";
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
	 * Returns the first item whose "text" matches, or null when none does, so a missing node can
	 * be asserted with null.
	 */
	private static JsonObject node(JsonElement items, String text) {
		for (JsonElement item : items.getAsJsonArray()) {
			if (text.equals(item.getAsJsonObject().get("text").getAsString())) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	void resourcesSavedShownInTreeAndDeleted() throws Exception {
		// Cleans up any leftover from an earlier run; the result is ignored because the resource
		// may not exist.
		mvc.perform(post(API + "delJndiResource").param("jndiName", "w3b/greeting"));
		// The same builder is performed three times below. argsType0/argsValue0 give one typed
		// constructor argument, and pName1/pValue1 one property.
		MockHttpServletRequestBuilder save = post(API + "saveJndiResource").param("jndiName", "w3b/greeting")
				.param("resourceType", "java.lang.String").param("factoryClass", "w3b.Factory")
				.param("argsType0", "java.lang.String").param("argsValue0", "hello").param("pName1", "p").param("pValue1", "v");
		assertEquals(200, json(save).get("status").getAsInt());
		// The second save of the same name is refused with 500, and the third call returns the
		// "already exists" message that names the resource.
		assertEquals(500, json(save).get("status").getAsInt());
		assertEquals("资源名称w3b/greeting已经存在", json(save).get("message").getAsString());
		// The mail resource is built from the mail.* parameters, and the grid later lists it with
		// type javax.mail.Session.
		assertEquals(200, json(post(API + "saveJndiMailResource").param("jndiName", "w3b/mail").param("mail.user", "u")
				.param("mail.host", "localhost").param("mail.from", "u@localhost").param("mail.store.protocol", "imap")
				.param("mail.store.class", "x.Store").param("mail.transport.protocol", "smtp")
				.param("mail.smtp.class", "x.Smtp").param("mail.debug", "false")).get("status").getAsInt());

		String rows = json(get(API + "loadJndiResource")).getAsJsonObject("data").get("rows").toString();
		// The grid rows are compared as JSON text and passed as the assertion message, so a
		// failure shows what was listed.
		assertTrue(rows.contains("\"jndiName\":\"w3b/greeting\"") && rows.contains("javax.mail.Session"), rows);
		// The tree splits names on "/": w3b is a top-level node whose child "greeting" carries the
		// full JNDI name.
		JsonObject w3b = node(json(get(API + "loadTree")).get("data"), "w3b");
		assertEquals("w3b/greeting", node(w3b.get("children"), "greeting").get("jndiName").getAsString());
		// Asking for the w3b subtree returns its two children, the greeting and the mail resource.
		assertEquals(2, json(get(API + "loadTree").param("jndiName", "w3b")).getAsJsonArray("data").size());

		assertEquals(200, json(post(API + "delJndiResource").param("jndiName", "w3b/greeting")).get("status").getAsInt());
		assertEquals(200, json(post(API + "delJndiResource").param("jndiName", "w3b/mail")).get("status").getAsInt());
		// Deleting an already deleted name is refused with 500.
		assertEquals(500, json(post(API + "delJndiResource").param("jndiName", "w3b/mail")).get("status").getAsInt());
		// Once both children are gone, the w3b node disappears from the top of the tree.
		assertEquals(null, node(json(get(API + "loadTree")).get("data"), "w3b"));
	}
}
