/*
 * Tests the realm configuration endpoints. A file, a custom, an LDAP and a JDBC realm are saved,
 * each appears in its own typed list, and one is made the default. Deleting the default realm is
 * refused, so the original default is put back before all four realms are deleted. A second test
 * creates a realm through the service directly to show that the list matches the provider type
 * without regard to case.
 */
package com.fensalor.aasadmin.monitor.web.open.api.sysconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fensalor.aasadmin.core.server.security.RealmModel;
import com.fensalor.aasadmin.core.server.security.SecurityRealmServerService;
import com.fensalor.aasadmin.monitor.web.WebApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class SecurityRealmApiControllerTest {

	private static final String API = "/open/api/sysconfig/realm/";
	private static MockMvc mvc;

	@BeforeAll
	static void start() throws Exception {
		mvc = WebApp.mvc();
	}

	/**
	 * Runs the request and parses the whole reply body as a JSON object.
	 */
	private static JsonObject json(MockHttpServletRequestBuilder request) throws Exception {
		return JsonParser.parseString(mvc.perform(request).andReturn().getResponse().getContentAsString())
				.getAsJsonObject();
	}

	/**
	 * The reply's "status" field, 200 on success and 500 on refusal.
	 */
	private static int status(MockHttpServletRequestBuilder request) throws Exception {
		return json(request).get("status").getAsInt();
	}

	/**
	 * Returns data.rows as JSON text, so callers check it with substring tests.
	 */
	private static String rows(String list) throws Exception {
		return json(get(API + list)).getAsJsonObject("data").get("rows").toString();
	}

	@Test
	void realmsOfEachKindSavedListedDefaultedDeleted() throws Exception {
		// Kept so that the default can be put back before the test realms are deleted.
		String before = json(get(API + "getDefaultRealm")).getAsJsonObject("data").get("realmName").getAsString();
		assertEquals(200, status(post(API + "saveFileRealm").param("fileRealmName", "w3bfile")));
		// The custom realm's name also goes in the "fileRealmName" parameter.
		assertEquals(200, status(post(API + "saveCustomRealm").param("fileRealmName", "w3bcustom")
				.param("authenticationProvider", "w3b.AuthN").param("authorizationProvider", "w3b.AuthZ")));
		// LDAP and JDBC realms are posted as JSON bodies with a properties map, not as form
		// parameters.
		assertEquals(200, status(post(API + "saveldapRealm").contentType(MediaType.APPLICATION_JSON)
				.content("{\"realmName\":\"w3bldap\",\"properties\":{\"url\":\"ldap://localhost:389\"}}")));
		assertEquals(200, status(post(API + "savejdbcRealm").contentType(MediaType.APPLICATION_JSON)
				.content("{\"realmName\":\"w3bjdbc\",\"properties\":{\"datasource\":\"jdbc/w3b\"}}")));
		assertTrue(rows("fileRealms").contains("\"realmName\":\"w3bfile\""));
		assertTrue(rows("customRealms").contains("\"authenticationProvider\":\"w3b.AuthN\""));
		assertTrue(rows("ldapRealms").contains("ldap://localhost:389"));
		// The JDBC list leaves out the LDAP realm, so each list is filtered by realm type.
		assertTrue(rows("jdbcRealms").contains("jdbc/w3b") && !rows("jdbcRealms").contains("w3bldap"));

		assertEquals(200, status(get(API + "setDefaultRealm").param("realmName", "w3bfile")));
		assertEquals("w3bfile", json(get(API + "getDefaultRealm")).getAsJsonObject("data").get("realmName").getAsString());
		// The current default cannot be deleted, so it is switched back first on the next line.
		assertEquals(500, status(post(API + "deleteRealm").param("realmName", "w3bfile")));
		assertEquals(200, status(get(API + "setDefaultRealm").param("realmName", before)));
		for (String realm : new String[] { "w3bfile", "w3bcustom", "w3bldap", "w3bjdbc" }) {
			assertEquals(200, status(post(API + "deleteRealm").param("realmName", realm)));
		}
		assertTrue(!rows("fileRealms").contains("w3bfile") && !rows("ldapRealms").contains("w3bldap"));
	}

	/**
	 * The server may report a provider type in other case, as the realm service allows.
	 */
	@Test
	void realmTypeOfOtherCaseListed() throws Exception {
		SecurityRealmServerService service = WebApp.root().getBean(SecurityRealmServerService.class);
		RealmModel realm = new RealmModel();
		realm.setRealmName("w3bupper");
		// Upper-case type; the lower-case "ldapRealms" list still has to show it.
		realm.setProviderType("LDAP");
		service.createRealm(realm);
		try {
			assertTrue(rows("ldapRealms").contains("w3bupper"));
		} finally {
			// Removed in `finally` so a failed check leaves no realm behind.
			service.removeRealm("w3bupper");
		}
	}
}
