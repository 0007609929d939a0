/*
 * Drives the protected data-source pages through the shared MockMvc against in-memory H2
 * databases, checking both the view and model each page returns and the configuration read back
 * from DataSourceConfigService. Small helpers run a request and give back either the model of an
 * expected view, the parsed JSON body, the status of a test query, or one data source's test state
 * from the list page. Each test that creates a data source gives it its own name, so tests share
 * the application but not the data, and removes it before finishing. The first test's steps depend
 * on their order: create, test, stop, start, restart, update, then remove twice.
 */
package com.fensalor.aasadmin.monitor.web.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fensalor.aasadmin.core.server.aasengine.datasource.AASDSConfigModel;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigModel;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigService;
import com.fensalor.aasadmin.monitor.web.WebApp;
import com.fensalor.aasadmin.monitor.web.listener.WebConfig;
import com.fensalor.standin.StandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ScheduledFuture;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.servlet.ModelAndView;

/**
 * The data-source pages, posting what dataconfig/create.jsp and config.jsp post, on H2.
 */
class DataSourceControllerTest {

	/**
	 * Base path of the page controller; helpers append the action name to it, while the list page
	 * itself is fetched at the same path without the trailing slash.
	 */
	private static final String DS = "/protect/datasource/";
	/**
	 * Set once in start() and shared by every test in the class.
	 */
	private static MockMvc mvc;
	private static DataSourceConfigService service;

	@BeforeAll
	static void start() throws Exception {
		mvc = WebApp.mvc();
		// The service reads the stored configuration directly, so tests can check what a page
		// saved and remove data sources without going through the pages.
		service = WebApp.root().getBean(DataSourceConfigService.class);
	}

	/**
	 * Runs the request, checks the view and gives the model.
	 */
	private static Map<String, Object> page(MockHttpServletRequestBuilder request, String view) throws Exception {
		// The view name is asserted before the model is returned, so a request that lands on the
		// wrong page fails here instead of in a later lookup.
		ModelAndView mv = mvc.perform(request).andReturn().getModelAndView();
		assertEquals(view, mv.getViewName());
		return mv.getModel();
	}

	private static JsonElement json(MockHttpServletRequestBuilder request) throws Exception {
		return JsonParser.parseString(mvc.perform(request).andReturn().getResponse().getContentAsString());
	}

	private static String testDS(String name, String sql) throws Exception {
		// Returns only the "status" field of the JSON reply, "success" or "failure" in these
		// tests.
		return json(post(DS + "testDS").param("dsName", name).param("testSQL", sql)).getAsJsonObject().get("status")
				.getAsString();
	}

	/**
	 * The test state of a data source on the list page the request shows; the page always has the interval.
	 */
	@SuppressWarnings("unchecked")
	private static String state(MockHttpServletRequestBuilder request, String name) throws Exception {
		Map<String, Object> model = page(request, "dataconfig/datasource");
		// Every list page must carry 30000, the 30-second interval in milliseconds; the refresh
		// test restores 30 in its finally block so this still holds for the other tests.
		assertEquals(30000, model.get("refreshTime"));
		// Returns the state of the first entry with a matching name; the null at the end means the
		// name is not on the page.
		for (DataSourceConfigModel ds : (List<DataSourceConfigModel>) model.get("dsconfigs")) {
			if (ds.getName().equals(name)) {
				return ds.getTestCommandState();
			}
		}
		return null;
	}

	/**
	 * Builds the form create.jsp posts, pointing at an H2 in-memory database named after the data
	 * source. DB_CLOSE_DELAY=-1 keeps that database alive after its last connection closes, so
	 * stopping and starting the data source finds the same database. pName0/pValue0 add one extra
	 * connection property, a=1.
	 */
	static MockHttpServletRequestBuilder create(String url, String name) {
		return post(url).param("name", name).param("jndiName", "jdbc/" + name).param("driverClassName", "org.h2.Driver")
				.param("driverClassPath", "").param("url", "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1")
				.param("userName", "sa").param("password", "").param("testCommand", "select 1").param("pName0", "a")
				.param("pValue0", "1");
	}

	@Test
	void createTestUpdateStopStartAndRemove() throws Exception {
		assertEquals("新增", page(create(DS + "createDataSource", "pageds"), "dataconfig/datasource").get("operation"));
		// testAllDS tests every data source and answers in JSON; the list page read next must then
		// show this one as "success".
		assertEquals("success", json(get(DS + "testAllDS")).getAsJsonObject().get("status").getAsString());
		assertEquals("success", state(get("/protect/datasource"), "pageds"));
		// H2 accepts the dual table, so this select succeeds like "select 1".
		assertEquals("success", testDS("pageds", "select 1 from dual"));
		// The returned state is ignored here; what matters is that the test query that follows
		// fails while the data source is stopped.
		state(get(DS + "stopDS").param("dsName", "pageds"), "pageds");
		assertEquals("failure", testDS("pageds", "select 1"));
		state(get(DS + "startDS").param("dsName", "pageds"), "pageds");
		// After a restart the list page must again show the data source as working.
		assertEquals("success", state(get(DS + "restartDS").param("dsName", "pageds"), "pageds"));
		assertEquals("success", testDS("pageds", "select 1"));

		// The config page offers the user list, which must include admin, an empty drps array, and
		// the stored model that the update below echoes back.
		Map<String, Object> config = page(get(DS + "config").param("dsName", "pageds"), "dataconfig/config");
		assertTrue(((List<?>) config.get("users")).contains("admin"));
		assertEquals(0, ((String[]) config.get("drps")).length);
		// config.jsp posts every field back; a wrong password is refused by H2 itself
		AASDSConfigModel ds = (AASDSConfigModel) config.get("ds");
		// The extra property is posted as index 3, not 0, so the indices need not start at zero;
		// the check below also shows the earlier a=1 property is dropped, leaving only b=2.
		assertEquals("更新", page(post(DS + "updateDataSource").param("name", "pageds").param("jndiName", ds.getJndiName())
				.param("driverClassName", ds.getDriverClassName()).param("driverClassPath", "").param("url", ds.getUrl())
				.param("userName", "sa").param("password", "wrong").param("testCommand", "select 1")
				.param("pName3", "b").param("pValue3", "2").param("users", "admin").param("groups", "admin"),
				"dataconfig/datasource").get("operation"));
		// Read back from the service, not from the page, so the assertions check what was actually
		// saved.
		ds = (AASDSConfigModel) service.getDataSource("pageds");
		assertEquals("wrong", ds.getPassword());
		assertEquals(Collections.singletonMap("b", "2"), ds.getFilteredProperties());
		assertEquals(Collections.singleton("admin"), ds.getUserACL());
		assertEquals(Collections.singleton("admin"), ds.getGroupACL());
		// The new test run uses the wrong password, which H2 rejects, so the list state turns to
		// "failure".
		json(get(DS + "testAllDS"));
		assertEquals("failure", state(get("/protect/datasource"), "pageds"));

		// Removing again after the data source is gone must set errorMsg instead of operation.
		assertEquals("卸载", page(get(DS + "removeDS").param("dsName", "pageds"), "dataconfig/datasource").get("operation"));
		assertNull(service.getDataSource("pageds"));
		assertEquals("卸载失败!", page(get(DS + "removeDS").param("dsName", "pageds"), "dataconfig/datasource").get("errorMsg"));
	}

	@Test
	void modifyingSqlIsRefusedAsTestSql() throws Exception {
		// Every modifying statement below must be refused with the same status and content, and
		// each assertion carries the SQL as its message, so a failure names the statement.
		page(create(DS + "createDataSource", "sqlds"), "dataconfig/datasource");
		for (String sql : new String[] { "delete from t", "update t set a = 1", "insert into t values (1)", "drop table t",
				"truncate table t", "alter table t add b int" }) {
			JsonObject reply = json(post(DS + "testDS").param("dsName", "sqlds").param("testSQL", sql)).getAsJsonObject();
			assertEquals("failure", reply.get("status").getAsString(), sql);
			assertEquals("数据源错误或者测试语句不合法！", reply.get("content").getAsString(), sql);
		}
		// a select the database refuses
		assertEquals("failure", testDS("sqlds", "select * from no_such_table"));
		assertEquals("failure", testDS("nods", "select 1"));
		// Removed through the service directly; if an assertion above fails, this line is never
		// reached.
		service.removeDataSource("sqlds");
	}

	@Test
	void refreshIntervalIsSavedAndTheCheckRescheduled() throws Exception {
		page(create(DS + "createDataSource", "refreshds"), "dataconfig/datasource");
		// refreshTimeIndex shows the interval in seconds, "30", while the list page shows it in
		// milliseconds.
		assertEquals("30", page(get(DS + "refreshTimeIndex"), "dataconfig/datasource-refresh").get("refreshTime"));
		// The scheduled check's future is kept so the test can prove that changing the interval
		// cancels it and installs a new one.
		ScheduledFuture<?> before = WebConfig.future;
		try {
			JsonObject reply = json(post(DS + "refreshTime").param("datasourceRefreshTime", "1")).getAsJsonObject();
			assertEquals("success", reply.get("status").getAsString());
			assertTrue(before.isCancelled());
			assertNotSame(before, WebConfig.future);
			Properties saved = new Properties();
			// The new interval must also be written to config/console.properties under the home
			// directory, not just applied in memory.
			try (InputStream in = new FileInputStream(new File(StandIn.home(), "config/console.properties"))) {
				saved.load(in);
			}
			assertEquals("1", saved.getProperty("datasource.refresh.interval"));
			assertEquals("1", page(get(DS + "refreshTimeIndex"), "dataconfig/datasource-refresh").get("refreshTime"));
			// the rescheduled check tests the data source within a few seconds
			WebConfig.datasourceStatesMap.remove("refreshds");
			for (int i = 0; i < 50 && !WebConfig.datasourceStatesMap.containsKey("refreshds"); i++) {
				Thread.sleep(100);
			}
			assertEquals(Integer.valueOf(1), WebConfig.datasourceStatesMap.get("refreshds"));
			// An interval of 0 is rejected with a failure status and the format error message.
			reply = json(post(DS + "refreshTime").param("datasourceRefreshTime", "0")).getAsJsonObject();
			assertEquals("failure", reply.get("status").getAsString());
			assertEquals("刷新时间格式不正确", reply.get("content").getAsString());
		} finally {
			// Restores the 30-second interval that state() expects on every list page, even if an
			// assertion failed, then removes this test's data source.
			json(post(DS + "refreshTime").param("datasourceRefreshTime", "30"));
			service.removeDataSource("refreshds");
		}
	}

	@Test
	void driverLookUps() throws Exception {
		// dbtypelist filters driver entries by dname; the first entry returned for "oracle" must
		// have code oa1.
		JsonElement oracle = json(get(DS + "dbtypelist").param("dname", "oracle"));
		assertEquals("oa1", oracle.getAsJsonArray().get(0).getAsJsonObject().get("code").getAsString());
		// Without dname the body is empty, so it is read as a raw string instead of being parsed
		// as JSON.
		assertEquals("", mvc.perform(get(DS + "dbtypelist")).andReturn().getResponse().getContentAsString());
		// For a driver code, dblists gives the class name and a URL template whose {host}, {port}
		// and {dbname} placeholders driverList returns by name, in the same order.
		JsonObject url = json(get(DS + "dblists").param("driverName", "oa1")).getAsJsonObject();
		assertEquals("oracle.jdbc.OracleDriver", url.get("driverClassName").getAsString());
		assertEquals("jdbc:oracle:thin:@{host}:{port}:{dbname}", url.get("url").getAsString());
		assertEquals("[\"host\",\"port\",\"dbname\"]", json(get(DS + "driverList").param("driverName", "oa1")).toString());
		// dbprot answers with a bare JSON number, 1521 for oa1.
		assertEquals(1521, json(get(DS + "dbprot").param("driverName", "oa1")).getAsInt());
		// oa2 shares oa1's advanced parameters; a driver without any gives none
		JsonObject oa = json(get(DS + "dbAdvanceParam").param("driverName", "oa2")).getAsJsonObject();
		assertFalse(oa.get("restrictGetTables").getAsBoolean());
		assertEquals(0, json(get(DS + "dbAdvanceParam").param("driverName", "my1")).getAsJsonObject().size());
	}
}
