/*
 * Tests the system parameter endpoints. VM options are added, listed and deleted, a value of the
 * wrong type is refused, and the JVM settings are saved and then reset to defaults. The saved
 * settings are read back through the server config service bean instead of through HTTP. The VM
 * property listing is checked for what it shows and what it hides.
 */
package com.fensalor.aasadmin.monitor.web.open.api.sysconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fensalor.aasadmin.core.server.config.ServerConfigService;
import com.fensalor.aasadmin.core.server.config.model.ServerJVMConfig;
import com.fensalor.aasadmin.monitor.web.WebApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.management.ManagementFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class SysParamApiControllerTest {

	private static final String API = "/open/api/sysconfig/sysparam/";
	/**
	 * A built-in option: deleting it sets its value back to "5" instead of removing it.
	 */
	private static final String TIMERS = "com.fensalor.timerpool.size";
	/**
	 * An added option that deletion removes completely.
	 */
	private static final String JSP_NULL = "fensalor.jsp.param.null.as.string";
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
		return json(get(API + "listparam")).getAsJsonObject("data").get("rows").toString();
	}

	private static ServerJVMConfig jvm() {
		// The bean is looked up by its class name and read without knowing its type parameter.
		return ((ServerConfigService<?>) WebApp.root().getBean("com.fensalor.aasadmin.core.server.config.ServerConfigService"))
				.getServerJVMConfig();
	}

	@Test
	void vmOptionsAddedListedDeleted() throws Exception {
		assertEquals(200, json(post(API + "addops").param("key", TIMERS).param("value", "7")).get("status").getAsInt());
		assertEquals(200, json(post(API + "addops").param("key", JSP_NULL).param("value", "true")).get("status").getAsInt());
		// The list shows each option as a {"key","value"} pair, so the exact pair text is
		// searched.
		assertTrue(options().contains("\"key\":\"" + TIMERS + "\",\"value\":\"7\"") && options().contains(JSP_NULL));
		// a built-in option goes back to its default, another one goes
		assertEquals(200, json(post(API + "delops").param("ids", TIMERS + "," + JSP_NULL)).get("status").getAsInt());
		assertTrue(options().contains("\"key\":\"" + TIMERS + "\",\"value\":\"5\"") && !options().contains(JSP_NULL));
		// "x" is not a number, so the server answers 500 with a type error message.
		JsonObject refused = json(post(API + "addops").param("key", TIMERS).param("value", "x"));
		assertEquals(500, refused.get("status").getAsInt());
		assertEquals("值类型错误！", refused.get("message").getAsString());
	}

	@Test
	void jvmSettingsSavedAndDefaulted() throws Exception {
		// Sizes are given in MB and stored with an "m" suffix; "PGC" becomes "-XX:+UseParallelGC",
		// and "xmn" is read back through `getJvmMaxPermSize`.
		assertEquals(200, json(post(API + "savevm").param("xms", "256").param("xmx", "1024").param("xmn", "192")
				.param("gc", "PGC").param("details", "-Xss1m")).get("status").getAsInt());
		assertEquals("256m 1024m 192m -XX:+UseParallelGC", jvm().getJvmMs() + " " + jvm().getJvmMx() + " "
				+ jvm().getJvmMaxPermSize() + " " + jvm().getGCMethod());
		// sizes not given stay as they are
		assertEquals(200, json(post(API + "savevm").param("gc", "CMS")).get("status").getAsInt());
		// With only "gc" sent, xms and xmx stay at 256m and 1024m while CMS becomes
		// "-XX:+UseConcMarkSweepGC".
		assertEquals("256m 1024m -XX:+UseConcMarkSweepGC", jvm().getJvmMs() + " " + jvm().getJvmMx() + " " + jvm().getGCMethod());
		assertEquals(200, json(get(API + "setdefault")).get("status").getAsInt());
		// Defaults are 128m, 512m and 128m.
		assertEquals("128m 512m 128m", jvm().getJvmMs() + " " + jvm().getJvmMx() + " " + jvm().getJvmMaxPermSize());

		String vm = json(get(API + "listvm")).getAsJsonObject("data").get("rows").toString();
		// The list shows "vm.name" with the JVM's own name, but not "user.name".
		assertTrue(vm.contains("{\"key\":\"vm.name\",\"value\":\"" + System.getProperty("java.vm.name") + "\"}"), vm);
		assertFalse(vm.contains("user.name"), vm);
		// It also includes the runtime bean's name.
		assertTrue(vm.contains(ManagementFactory.getRuntimeMXBean().getName()), vm);
	}
}
