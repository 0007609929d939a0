/*
 * Drives the login, password change, repeat-login, logout, main page and metrics endpoints through
 * MockMvc, checking view names and model values. start runs once and recreates USER with password
 * OLD. noSessions runs before each test: it turns off the force-change property and clears the
 * servlet context's loginUser map, so a login recorded in one test cannot send another test to the
 * repeat-login page. Sessions come from WebApp.session() so that invalidating one reaches the
 * session listeners.
 */
package com.fensalor.aasadmin.monitor.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fensalor.aasadmin.core.jvm.jmx.JMXFactory;
import com.fensalor.aasadmin.core.server.security.SecurityServerService;
import com.fensalor.aasadmin.core.server.security.model.User;
import com.fensalor.aasadmin.monitor.web.WebApp;
import com.fensalor.aasadmin.monitor.web.listener.WebConfig;
import com.fensalor.server.Config;
import com.fensalor.standin.StandIn;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.servlet.ModelAndView;

class IndexControllerTest {

	private static final String USER = "tester";
	private static final String OLD = "Old#Pass1";
	private static final String FORCE = "com.fensalor.security.ForceChangePassword";
	/**
	 * A lambda serves as the Principal's getName, so every request carrying it comes as user USER.
	 */
	private static final Principal LOGIN = () -> USER;
	private static MockMvc mvc;

	@BeforeAll
	static void start() throws Exception {
		mvc = WebApp.mvc();
		SecurityServerService security = WebApp.root().getBean(SecurityServerService.class);
		// Removed and created again so each run starts with USER holding password OLD, whatever an
		// earlier run left behind.
		if (security.listUser().contains(USER)) {
			security.removeUser(USER);
		}
		User user = new User();
		user.setUserName(USER);
		user.setPassword(OLD);
		security.createUser(user);
	}

	@BeforeEach
	void noSessions() {
		WebConfig.getDefault().setProperty(FORCE, "false");
		((Map<?, ?>) WebApp.root().getServletContext().getAttribute("loginUser")).clear();
	}

	/**
	 * Runs the request, checks the view and gives the model.
	 */
	private static Map<String, Object> page(MockHttpServletRequestBuilder request, String view) throws Exception {
		// getModelAndView is null when the handler writes the body itself, so this helper suits
		// view endpoints only; the metrics test reads the response text instead.
		ModelAndView mv = mvc.perform(request).andReturn().getModelAndView();
		assertEquals(view, mv.getViewName());
		return mv.getModel();
	}

	@Test
	void logIn() throws Exception {
		page(get("/login"), "login");
		page(get("/login").principal(LOGIN), "redirect:/protect");
		page(get("/protect").principal(LOGIN).session(WebApp.session()), "main");
		// the container forwards a failed j_security_check POST to the error page
		assertEquals("用户名或者密码错误，已登录失败2次！",
				page(post("/loginError").requestAttr("com.fensalor.web.login.FailedCount", 2), "login").get("errorMsg"));
	}

	@Test
	void firstLoginForcesPasswordChange() throws Exception {
		WebConfig.getDefault().setProperty(FORCE, "true");
		MockHttpSession session = WebApp.session();
		page(get("/protect").principal(LOGIN).session(session), "changePassword");
		// Rows are new password, repeat and expected error: an empty value, a single repeated
		// character and a mismatch, each refused with the view staying changePassword.
		String[][] refused = { { "", "", "新密码为空!" }, { "aaaaaaaa", "aaaaaaaa", "密码不能由单一字符组成！" },
				{ "New#Pass2", "New#Pass3", "两次输入密码不一致!" } };
		for (String[] r : refused) {
			assertEquals(r[2], page(changePassword(session, r[0], r[1]), "changePassword").get("errorMsg"));
		}
		// A valid change returns to the login view with successMsg in the model and invalidates
		// the session.
		assertTrue(page(changePassword(session, "New#Pass2", "New#Pass2"), "login").containsKey("successMsg"));
		assertTrue(session.isInvalid());
		// The cleared flag must be saved in config/console.properties under the server home, not
		// only held in memory.
		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(new File(StandIn.home(), "config/console.properties"))) {
			saved.load(in);
		}
		assertEquals("false", saved.getProperty(FORCE));
		// the server holds the new password: changing it back needs it
		WebApp.root().getBean(SecurityServerService.class).changeUserPassword(USER, "New#Pass2", OLD);
		// With OLD restored and the flag false, the user is as start left it and reaches main
		// again.
		page(get("/protect").principal(LOGIN).session(WebApp.session()), "main");
	}

	private static MockHttpServletRequestBuilder changePassword(MockHttpSession session, String pwd, String again) {
		return post("/changePassword").principal(LOGIN).session(session).param("userName", USER).param("password", OLD)
				.param("newpassword", pwd).param("renewpassword", again);
	}

	@Test
	void secondLoginIsAskedAndLogsTheOtherOut() throws Exception {
		MockHttpSession first = WebApp.session();
		MockHttpSession second = WebApp.session();
		page(get("/protect").principal(LOGIN).session(first), "main");
		// A second session of the same user, while the first is still recorded, gets the
		// repeatLogin view naming that user.
		assertEquals(USER, page(get("/protect").principal(LOGIN).session(second), "repeatLogin").get("username"));
		page(post("/logoutOther").principal(LOGIN).session(second), "redirect:/protect");
		assertTrue(first.isInvalid());
		page(get("/protect").principal(LOGIN).session(second), "main");
	}

	@Test
	void logoutThenLoginAgainWithoutRepeatLogin() throws Exception {
		MockHttpSession first = WebApp.session();
		page(get("/protect").principal(LOGIN).session(first), "main");
		// After logout a fresh session reaches main, so logging out removes the record that would
		// trigger repeatLogin.
		page(get("/logout").session(first), "login");
		page(get("/protect").principal(LOGIN).session(WebApp.session()), "main");
	}

	@Test
	void mainPageShowsServerNameHostAndPort() throws Exception {
		String host = WebApp.root().getBean("jmxFactory", JMXFactory.class).getHost();
		Map<String, Object> model = page(get("/protect").principal(LOGIN).session(WebApp.session()), "main");
		// Expected form is name[host:port]; with name S, host h and port 9000 it reads S[h:9000].
		assertEquals(Config.getServerName() + "[" + host + ":" + StandIn.port() + "]", model.get("domainInfo"));
		assertEquals(USER, model.get("username"));
	}

	@Test
	void metricsOffByDefaultThenPrometheusText() throws Exception {
		assertEquals("#Metrics is not open!", mvc.perform(get("/metrics")).andReturn().getResponse().getContentAsString());
		System.setProperty("fensalor.metrics.enabled", "true");
		String text;
		try {
			text = mvc.perform(get("/metrics")).andReturn().getResponse().getContentAsString();
		} finally {
			// Cleared in finally so metrics stay off for other tests in the JVM even if the
			// request fails.
			System.clearProperty("fensalor.metrics.enabled");
		}
		// text format 0.0.4: HELP/TYPE comments and samples; every sampled family has one TYPE line
		Pattern sample = Pattern.compile("([a-zA-Z_:][a-zA-Z0-9_:]*)(\\{([a-zA-Z_]\\w*=\"[^\"\\\\]*+(\\\\.[^\"\\\\]*+)*+\",)*+\\})? (\\S+)");
		Map<String, Integer> types = new HashMap<String, Integer>();
		Map<String, Double> values = new HashMap<String, Double>();
		// group(1) is the metric name and group(5) the value; each label must end with a comma
		// inside the braces, so a{b="c",} 1.5 matches.
		for (String line : text.split("\n")) {
			if (line.startsWith("# TYPE ")) {
				// Element 2 of "# TYPE name kind" split on spaces is the name; merge counts
				// declarations, so a family declared twice counts 2.
				types.merge(line.split(" ")[2], 1, Integer::sum);
			} else if (!line.startsWith("# HELP ")) {
				Matcher m = sample.matcher(line);
				assertTrue(m.matches(), line);
				values.put(m.group(1), Double.valueOf(m.group(5)));
			}
		}
		for (String name : values.keySet()) {
			// A sampled name with no TYPE line gets null and fails, as does one declared more than
			// once.
			assertEquals(Integer.valueOf(1), types.get(name), name);
		}
		assertTrue(values.containsKey("jvm_memory_bytes_committed"));
		// the last collector is reached: none before it failed
		assertTrue(values.containsKey("web_connection_count"));
		// Runtime start time in milliseconds turned into seconds, allowed to differ by one second.
		assertEquals(ManagementFactory.getRuntimeMXBean().getStartTime() / 1000.0,
				values.get("system_start_runtime_seconds"), 1.0);
	}
}
