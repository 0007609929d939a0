/*
 * Exercises the open data-source API through the shared MockMvc with the same lifecycle as the
 * page test, but every reply is JSON with a numeric status and a message. reply() folds these into
 * one string such as "200 success", so each assertion checks status and message together. The main
 * test works on one H2 in-memory source, apids, checked both through the API and through
 * DataSourceConfigService, and its steps must run in order: create, duplicate create, query, test,
 * stop, start, restart, update, remove, then calls on the removed source.
 */
package com.fensalor.aasadmin.monitor.web.open.api.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fensalor.aasadmin.core.server.aasengine.datasource.AASDSConfigModel;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigService;
import com.fensalor.aasadmin.monitor.web.WebApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The data-source open API on H2.
 */
class DataSourceApiControllerTest {

	/**
	 * Base path of the open API; helpers append the action name.
	 */
	private static final String API = "/open/api/datasource/";
	private static MockMvc mvc;
	private static DataSourceConfigService service;

	@BeforeAll
	static void start() throws Exception {
		mvc = WebApp.mvc();
		service = WebApp.root().getBean(DataSourceConfigService.class);
	}

	private static JsonObject json(MockHttpServletRequestBuilder request) throws Exception {
		return JsonParser.parseString(mvc.perform(request).andReturn().getResponse().getContentAsString())
				.getAsJsonObject();
	}

	/**
	 * "status message" of the reply.
	 */
	private static String reply(MockHttpServletRequestBuilder request) throws Exception {
		JsonObject reply = json(request);
		// For example, status 500 with message "测试失败!" becomes "500 测试失败!".
		return reply.get("status").getAsInt() + " " + reply.get("message").getAsString();
	}

	private static String testDS(String sql) throws Exception {
		// Always tests the apids data source, with the given SQL as its test statement.
		return reply(get(API + "testDS").param("dsName", "apids").param("testSQL", sql));
	}

	/**
	 * The test state of apids in the list.
	 */
	private static String state() throws Exception {
		String state = null;
		// Walks the "data" array of listDataSource; if apids were listed twice, the last entry
		// would win, and null means it is not listed.
		for (JsonElement ds : json(get(API + "listDataSource")).getAsJsonArray("data")) {
			if ("apids".equals(ds.getAsJsonObject().get("name").getAsString())) {
				state = ds.getAsJsonObject().get("testCommandState").getAsString();
			}
		}
		return state;
	}

	@Test
	void createQueryUpdateTestAndRemove() throws Exception {
		assertEquals("200 添加数据源apids成功!", reply(post(API + "createDataSource").param("name", "apids")
				.param("jndiName", "jdbc/apids").param("driverClassName", "org.h2.Driver")
				.param("url", "jdbc:h2:mem:apids;DB_CLOSE_DELAY=-1").param("userName", "sa").param("password", "")
				.param("testCommand", "select 1")));
		// Reusing the name apids is refused with 500, even with a different JNDI name.
		assertEquals("500 数据源/JNDI重命名!", reply(post(API + "createDataSource").param("name", "apids")
				.param("jndiName", "jdbc/other").param("driverClassName", "org.h2.Driver")));
		// queryDataSource wraps the stored configuration in "data", with the JNDI name as created.
		assertEquals("jdbc/apids", json(get(API + "queryDataSource").param("dsName", "apids")).getAsJsonObject("data")
				.get("jndiName").getAsString());
		assertEquals("200 success", reply(get(API + "testAllDS")));
		assertEquals("success", state());
		assertEquals("200 success", testDS("select 1 from dual"));

		assertEquals("200 停止数据源apids成功!", reply(get(API + "stopDS").param("dsName", "apids")));
		// While apids is stopped, a test that would otherwise pass must fail.
		assertEquals("500 测试失败!", testDS("select 1"));
		assertEquals("200 启动数据源apids成功!", reply(get(API + "startDS").param("dsName", "apids")));
		assertEquals("200 重启数据源apids成功!", reply(get(API + "restartDS").param("dsName", "apids")));
		// the open API takes the password as it comes
		assertEquals("200 更新数据源apids成功!", reply(post(API + "updateDataSource").param("name", "apids")
				.param("jndiName", "jdbc/apids").param("driverClassName", "org.h2.Driver")
				.param("url", "jdbc:h2:mem:apids;DB_CLOSE_DELAY=-1").param("userName", "sa").param("password", "wrong")
				.param("testCommand", "select 1").param("pName0", "b").param("pValue0", "2").param("users", "admin").param("groups", "admin")));
		AASDSConfigModel ds = (AASDSConfigModel) service.getDataSource("apids");
		assertEquals("wrong", ds.getPassword());
		assertEquals(Collections.singletonMap("b", "2"), ds.getFilteredProperties());
		assertEquals(Collections.singleton("admin"), ds.getGroupACL());
		// The wrong password saved above makes H2 refuse the connection, so the test fails.
		assertEquals("500 测试失败!", testDS("select 1"));
		// the list and the query carry the access list
		assertEquals("200 success", reply(get(API + "testAllDS")));
		assertEquals("failure", state());
		// The group or user "admin" given in the update appears as the first entry of remoteACL in
		// the query reply.
		assertEquals("admin", json(get(API + "queryDataSource").param("dsName", "apids")).getAsJsonObject("data")
				.getAsJsonArray("remoteACL").get(0).getAsJsonObject().get("name").getAsString());
		// A select followed by a drop is refused with the invalid-statement message, not with the
		// plain test failure.
		assertEquals("500 数据源错误或者测试语句不合法！", testDS("select 1; drop table t"));

		assertEquals("200 卸载数据源apids成功!", reply(get(API + "removeDS").param("dsName", "apids")));
		// A second removal of the same source is refused with 500.
		assertEquals("500 卸载失败!", reply(get(API + "removeDS").param("dsName", "apids")));
		// Updating a removed source with only its name fails; only the message prefix is compared,
		// since the rest of the message may vary.
		assertTrue(reply(post(API + "updateDataSource").param("name", "apids")).startsWith("500 数据源保存错误"));
	}

	@Test
	void refreshInterval() throws Exception {
		// With no datasourceRefreshTime parameter the call is refused with the format error.
		assertEquals("500 刷新时间格式不正确", reply(post(API + "refreshTime")));
		assertEquals("200 设置成功!", reply(post(API + "refreshTime").param("datasourceRefreshTime", "30")));
		// Setting 30 leaves the interval at the value other tests expect, and it must also show in
		// the system property datasource.refresh.interval.
		assertEquals("30", System.getProperty("datasource.refresh.interval"));
	}
}
