/*
 * Drives the user and group pages through MockMvc and checks the results both in the JSON replies
 * and through `SecurityServerService` directly. Setup removes users and groups that an earlier
 * interrupted run may have left. Most requests go through `message()`, which always acts as admin.
 * Requests that must come from another user call `run()` with their own principal. The first test
 * adds, edits and deletes users and groups and shows who can change what. The second checks the
 * error text of each refused add, delete and password change.
 */
package com.fensalor.aasadmin.monitor.web.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fensalor.aasadmin.core.server.security.CredentialNotMatchException;
import com.fensalor.aasadmin.core.server.security.SecurityServerService;
import com.fensalor.aasadmin.core.server.security.model.User;
import com.fensalor.aasadmin.monitor.web.WebApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Users and groups as the user/*.jsp pages post them, logged in as admin unless said otherwise.
 */
class SecurityServerControllerTest {

	private static final String UG = "/protect/security/usergroup/";
	/**
	 * A lambda is enough because `getName` is Principal's only abstract method.
	 */
	private static final Principal ADMIN = () -> "admin";
	private static MockMvc mvc;
	/**
	 * Used to set up and check state beside the HTTP calls.
	 */
	private static SecurityServerService security;

	@BeforeAll
	static void start() throws Exception {
		mvc = WebApp.mvc();
		security = WebApp.root().getBean(SecurityServerService.class);
		// what a run that stopped half-way left
		for (String user : new String[] { "uu1", "uu2", "uu3" }) {
			// Only users that exist are removed.
			if (security.listUser().contains(user)) {
				security.removeUser(user);
			}
		}
		for (String group : new String[] { "ug1", "ug2" }) {
			if (security.listGroup().contains(group)) {
				security.removeGroup(group);
			}
		}
	}

	/**
	 * Returns the full result, so callers can read the request, model or response.
	 */
	private static MvcResult run(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn();
	}

	/**
	 * The Message reply: "state desc".
	 */
	private static String message(MockHttpServletRequestBuilder request) throws Exception {
		// Overwrites any principal with admin, so requests from other users must use `run()`
		// instead.
		JsonObject m = JsonParser.parseString(run(request.principal(ADMIN)).getResponse().getContentAsString())
				.getAsJsonObject();
		return m.get("state").getAsString() + " " + m.get("desc").getAsString();
	}

	/**
	 * Name -> members of the users' or groups' grid.
	 */
	private static Map<String, List<String>> grid(String list, String key, String members) throws Exception {
		// Grid rows keyed by name; the members field is a JSON string array.
		Map<String, List<String>> rows = new HashMap<String, List<String>>();
		JsonObject grid = JsonParser.parseString(run(post(UG + list).principal(ADMIN)).getResponse()
				.getContentAsString()).getAsJsonObject();
		for (JsonElement row : grid.getAsJsonArray("rows")) {
			String[] names = new Gson().fromJson(row.getAsJsonObject().get(members), String[].class);
			rows.put(row.getAsJsonObject().get(key).getAsString(), Arrays.asList(names));
		}
		// The row count must match "total", so the grid comes back as one page and names are not
		// repeated.
		assertEquals(rows.size(), grid.get("total").getAsInt());
		return rows;
	}

	@Test
	void addModifyAndDeleteUsersAndGroups() throws Exception {
		MockHttpServletRequest page = run(get("/protect/security/usergroup").principal(ADMIN)).getRequest();
		// Both page attributes are strings, "8" and "STRONG".
		assertEquals("8", page.getAttribute("passwordLength"));
		assertEquals("STRONG", page.getAttribute("passwordStrength"));
		assertTrue(message(post(UG + "addGroup").param("group", "ug1")).startsWith("success"));
		assertTrue(message(post(UG + "addGroup").param("group", "ug2")).startsWith("success"));
		// "groupNames" takes several values, one per group.
		assertTrue(message(post(UG + "addUser").param("userName", "uu1").param("password", "Pass#1word")
				.param("repassword", "Pass#1word").param("groupNames", "ug1", "ug2")).startsWith("success"));
		assertEquals(Arrays.asList("ug1", "ug2"), grid("listUsers", "userName", "groups").get("uu1"));

		// admin changes the groups; the user himself changes his password but not his groups
		assertEquals(Arrays.asList("ug1", "ug2"), run(get(UG + "toModifyUser").param("userName", "uu1").principal(ADMIN))
				.getModelAndView().getModel().get("selectedGroups"));
		// The group list is replaced, so uu1 keeps only ug2.
		assertTrue(message(post(UG + "modifyUser").param("userName", "uu1").param("groupNames", "ug2")).startsWith("success"));
		assertEquals(Collections.singletonList("ug2"), security.getGroupsFromUser("uu1"));
		// uu1 changes his own password; the reply state is "warning", and his groups stay as they
		// were.
		JsonObject self = JsonParser.parseString(run(post(UG + "modifyUser").principal(() -> "uu1").param("userName", "uu1")
				.param("changepwd", "true").param("password", "Pass#1word").param("newpassword", "Pass#2word")
				.param("renewpassword", "Pass#2word")).getResponse().getContentAsString()).getAsJsonObject();
		assertEquals("warning", self.get("state").getAsString());
		assertEquals(Collections.singletonList("ug2"), security.getGroupsFromUser("uu1"));
		// The old password is no longer accepted, and the next line shows the new one is.
		assertThrows(CredentialNotMatchException.class, () -> security.changeUserPassword("uu1", "Pass#1word", "x"));
		security.changeUserPassword("uu1", "Pass#2word", "Pass#2word");

		// the members change, the one who changes them (admin) is left as he is
		assertTrue(message(post(UG + "modifyGroup").param("group", "ug1").param("userNames", "uu1", "admin"))
				.startsWith("success"));
		assertEquals(Collections.singletonList("uu1"), run(get(UG + "toModifyGroup").param("group", "ug1")
				.principal(ADMIN)).getModelAndView().getModel().get("selectedUserNames"));
		// admin is put back into ug1 directly; a modify with no users then drops uu1 but keeps
		// admin, who made the request.
		security.addUserToGroup("admin", "ug1");
		assertTrue(message(post(UG + "modifyGroup").param("group", "ug1")).startsWith("success"));
		assertEquals(Collections.singletonList("admin"), grid("listGroups", "group", "users").get("ug1"));

		assertTrue(message(post(UG + "delUser").param("userName", "uu1")).startsWith("success"));
		assertFalse(security.listUser().contains("uu1"));
		// Deleting uu1 also takes him out of ug2, leaving its member list empty.
		assertEquals(Collections.emptyList(), grid("listGroups", "group", "users").get("ug2"));
		assertTrue(message(post(UG + "delGroup").param("group", "ug1")).startsWith("success"));
		assertTrue(message(post(UG + "delGroup").param("group", "ug2")).startsWith("success"));
		assertFalse(grid("listGroups", "group", "users").containsKey("ug1"));
	}

	@Test
	void refusals() throws Exception {
		// Each row is {userName, password, repassword, expected error text}: empty name, name with
		// a hyphen, empty password, one repeated character, empty confirmation, mismatched
		// confirmation, and an existing name.
		String[][] users = { { "", "Pass#1word", "Pass#1word", "\u7528\u6237\u540d\u4e3a\u7a7a!" },
				{ "u-1", "Pass#1word", "Pass#1word",
						"\u7528\u6237\u540d\u75312\uff5e15\u4f4d\u82f1\u6587\u5b57\u6bcd\u3001\u6570\u5b57\u6216\u201c_\u201d\u7ec4\u6210\uff01" },
				{ "uu2", "", "", "\u5bc6\u7801\u4e3a\u7a7a!" },
				{ "uu2", "aaaaaaaa", "aaaaaaaa", "\u5bc6\u7801\u4e0d\u80fd\u7531\u5355\u4e00\u5b57\u7b26\u7ec4\u6210\uff01" },
				{ "uu2", "Pass#1word", "", "\u786e\u8ba4\u5bc6\u7801\u4e3a\u7a7a!" },
				{ "uu2", "Pass#1word", "Pass#2word", "\u8f93\u5165\u5bc6\u7801\u4e0d\u4e00\u81f4!" },
				{ "admin", "Pass#1word", "Pass#1word", "\u7528\u6237admin\u5df2\u5b58\u5728!" } };
		for (String[] u : users) {
			assertEquals("error " + u[3], message(post(UG + "addUser").param("userName", u[0]).param("password", u[1])
					.param("repassword", u[2])));
		}
		// Not one of the refused adds for uu2 created the user.
		assertFalse(security.listUser().contains("uu2"));
		assertEquals("error 组admin已存在!", message(post(UG + "addGroup").param("group", "admin")));
		// neither admin nor oneself is deleted
		String refused = "error \u60a8\u6ca1\u6709\u5220\u9664\u6b64\u7528\u6237\u6743\u9650\uff0c\u8bf7\u8054\u7cfbWeb\u7ba1\u7406\u5458!";
		assertEquals(refused, message(post(UG + "delUser").param("userName", "admin")));
		// Created through the service with the password Pass#1word, so the HTTP checks below act
		// on a known user.
		security.createUser(newUser("uu3"));
		try {
			// uu3 asks to delete himself and gets the same refusal as deleting admin.
			JsonObject self = JsonParser.parseString(run(post(UG + "delUser").principal(() -> "uu3").param("userName", "uu3"))
					.getResponse().getContentAsString()).getAsJsonObject();
			assertEquals(refused, "error " + self.get("desc").getAsString());
			// a wrong old password changes nothing
			assertEquals("error \u539f\u5bc6\u7801\u8f93\u5165\u9519\u8bef!", message(post(UG + "modifyUser")
					.param("userName", "uu3").param("changepwd", "true").param("password", "Bad#1word")
					.param("newpassword", "Pass#2word").param("renewpassword", "Pass#2word")));
			// This call succeeds only if Pass#1word is still the password, which shows the failed
			// change left it alone.
			security.changeUserPassword("uu3", "Pass#1word", "Pass#1word");
		} finally {
			// Removed in `finally` so that a failed assertion leaves no user behind.
			security.removeUser("uu3");
		}
	}

	/**
	 * Builds a user with only a name and the fixed password Pass#1word.
	 */
	private static User newUser(String name) {
		User user = new User();
		user.setUserName(name);
		user.setPassword("Pass#1word");
		return user;
	}
}
