/*
 * Serves the security realm endpoints under /open/api/sysconfig/realm and passes every action to
 * SecurityRealmServerService. For the list endpoints, findAll asks the service for every realm
 * name and loads each realm's info. getRealmList then keeps the realms whose provider type matches
 * a fixed string, and the caller wraps them in a grid model with the row count. The default-realm
 * lookup and the lists serialize through the shared Gson instance and return a String, while
 * setDefaultRealm and the write endpoints return a JsonMessage. Write endpoints report 200 only
 * when the service returns true, and they log exceptions and report them as failures.
 */
package com.fensalor.aasadmin.monitor.web.open.api.sysconfig;

import com.fensalor.aasadmin.core.server.security.RealmAlreadyExistsException;
import com.fensalor.aasadmin.core.server.security.RealmModel;
import com.fensalor.aasadmin.core.server.security.SecurityRealmServerService;
import com.fensalor.aasadmin.monitor.web.sysconfig.RealmSupport;
import com.fensalor.aasadmin.monitor.web.sysconfig.model.JdbcModel;
import com.fensalor.aasadmin.monitor.web.sysconfig.model.LdapModel;
import com.fensalor.aasadmin.monitor.web.vo.GridDataModel;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/open/api/sysconfig/realm")
public class SecurityRealmApiController {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SecurityRealmApiController.class);
	/**
	 * One Gson instance is reused by every request; Gson is thread-safe, so sharing it across
	 * concurrent calls is fine.
	 */
	private Gson gson = new Gson();
	@Autowired
	@Qualifier("com.fensalor.aasadmin.core.server.security.SecurityRealmServerService")
	private SecurityRealmServerService service;

	/**
	 * 获取默认安全域.
	 * 
	 * @return
	 */
	@GetMapping(value = "getDefaultRealm", produces = "application/json;charset=UTF-8")
	public String getDefaultRealm() {
		// The name alone is not returned: it is used to fetch the full RealmModel, so the response
		// carries the realm's details.
		String defaultRealmName = service.getDefaultRealmName();
		RealmModel defaultRealm = service.getRealmInfo(defaultRealmName);
		return gson.toJson(new JsonMessage(200, "success", defaultRealm));
	}

	/**
	 * 查找基于jdbc的安全域.
	 * 
	 * @return
	 */
	@GetMapping(value = "jdbcRealms", produces = "application/json;charset=UTF-8")
	public String jdbcRealms() {
		GridDataModel<RealmModel> model = new GridDataModel<RealmModel>();
		// The match ignores case, so a realm whose provider type is "rdbms" would also be listed
		// here.
		List<RealmModel> jdbcRealms = this.getRealmList("RDBMS");
		model.setRows(jdbcRealms);
		model.setTotal(jdbcRealms.size());
		return gson.toJson(new JsonMessage(200, "success", model));
	}

	/**
	 * 查找基于ldap的安全域.
	 * 
	 * @return
	 */
	@GetMapping(value = "ldapRealms", produces = "application/json;charset=UTF-8")
	public String ldapRealms() {
		GridDataModel<RealmModel> model = new GridDataModel<RealmModel>();
		List<RealmModel> ldapRealms = this.getRealmList("ldap");
		model.setRows(ldapRealms);
		model.setTotal(ldapRealms.size());
		return gson.toJson(new JsonMessage(200, "success", model));
	}

	/**
	 * 查找基于自定义认证的安全域.
	 * 
	 * @return
	 */
	@GetMapping(value = "customRealms", produces = "application/json;charset=UTF-8")
	public String customRealms() {
		GridDataModel<RealmModel> model = new GridDataModel<RealmModel>();
		// The whole string, including the space, must match the realm's provider type, ignoring
		// case.
		List<RealmModel> customRealms = this.getRealmList("Simple Provider");
		model.setRows(customRealms);
		model.setTotal(customRealms.size());
		return gson.toJson(new JsonMessage(200, "success", model));
	}

	/**
	 * 查找基于fileRealms的安全域.
	 * 
	 * @return
	 */
	@GetMapping(value = "fileRealms", produces = "application/json;charset=UTF-8")
	public String fileRealms() {
		GridDataModel<RealmModel> model = new GridDataModel<RealmModel>();
		List<RealmModel> fileRealms = this.getRealmList("FileStore");
		model.setRows(fileRealms);
		model.setTotal(fileRealms.size());
		return gson.toJson(new JsonMessage(200, "success", model));
	}

	/**
	 * 设置默认安全域.
	 * 
	 * @param realmName
	 *            安全域名.
	 * @return
	 */
	@GetMapping(value = "setDefaultRealm", produces = "application/json;charset=UTF-8")
	public JsonMessage setDefaultRealm(String realmName) {
		// If the service throws, success stays false, so an exception and a false return both give
		// the same 500 "failure" reply.
		boolean success = false;
		try {
			success = service.setDefaultRealm(realmName);
		} catch (Exception e) {
			LOGGER.error("set default realm error!", e);
		}
		return success ? new JsonMessage(200,
				"success") : new JsonMessage(
				500,
				"failure");
	}

	/**
	 * 删除安全域.
	 * 
	 * @param realmName
	 *            安全域名.
	 * @return
	 */
	@PostMapping(value = "deleteRealm", produces = "application/json;charset=UTF-8")
	public JsonMessage deleteRealm(String realmName) {
		JsonMessage msg = new JsonMessage();
		// The status starts at 500 so that only the true branch has to change it; the false branch
		// and the exception branch set only the message.
		msg.setStatus(500);
		try {
			if (service.removeRealm(realmName)) {
				msg.setStatus(200);
				msg.setMessage("success");
			} else {
				msg.setMessage("failure");
			}
		} catch (Exception e) {
			LOGGER.error("delete realm error!", e);
			msg.setMessage("failure");
		}
		return msg;
	}

	/**
	 * 保存基于文件的安全域.
	 * 
	 * @param fileRealmName
	 *            安全域名.
	 * @return
	 */
	@PostMapping(value = "saveFileRealm", produces = "application/json;charset=UTF-8")
	public JsonMessage saveFileRealm(String fileRealmName) {
		JsonMessage msg = new JsonMessage();
		msg.setStatus(500);
		try {
			// RealmSupport builds the create request from the name alone; the boolean from
			// createRealm decides the status.
			if (service.createRealm(RealmSupport
					.fileCreateRealmInfo(fileRealmName))) {
				msg.setStatus(200);
				msg.setMessage("success");
			} else {
				msg.setMessage("failure");
			}
		} catch (RealmAlreadyExistsException e) {
			LOGGER.error("安全域已经存在!", e);
			msg.setMessage("安全域已经存在!");
		} catch (Exception e) {
			LOGGER.error("save realm error!", e);
			msg.setMessage("failure");
		}
		return msg;
	}

	/**
	 * 保存基于自定义类的安全域.
	 * 
	 * @param fileRealmName
	 * @param authenticationProvider
	 * @param authorizationProvider
	 * @return
	 */
	@PostMapping(value = "saveCustomRealm", produces = "application/json;charset=UTF-8")
	public JsonMessage saveCustomRealm(String fileRealmName,
			String authenticationProvider, String authorizationProvider) {
		JsonMessage msg = new JsonMessage();
		msg.setStatus(500);
		try {
			// The first parameter is used as the realm name and goes to customCreateRealmInfo
			// along with the two provider values.
			boolean result = service.createRealm(RealmSupport
					.customCreateRealmInfo(fileRealmName,
							authenticationProvider, authorizationProvider));
			if (result) {
				msg.setStatus(200);
				msg.setMessage("success");
			} else {
				msg.setMessage("failure");
			}
		} catch (RealmAlreadyExistsException e) {
			LOGGER.error("安全域已经存在!", e);
			msg.setMessage("安全域已经存在!");
		} catch (Exception e) {
			LOGGER.error("save realm error!", e);
			msg.setMessage("failure");
		}
		return msg;
	}

	/**
	 * 保存基于ldap的安全域.
	 * 
	 * @param ldModel
	 * @return
	 */
	@PostMapping(value = "saveldapRealm", produces = "application/json;charset=UTF-8")
	public JsonMessage saveldapRealm(@RequestBody LdapModel ldModel) {
		JsonMessage msg = new JsonMessage();
		msg.setStatus(500);
		try {
			// Unlike the file and custom endpoints, this one binds its input from the JSON request
			// body into LdapModel, not from request parameters.
			boolean result = service.createRealm(RealmSupport
					.ldapCreateRealmInfo(ldModel));
			if (result) {
				msg.setStatus(200);
				msg.setMessage("success");
			} else {
				msg.setMessage("failure");
			}
		} catch (RealmAlreadyExistsException e) {
			LOGGER.error("安全域已经存在!", e);
			msg.setMessage("安全域已经存在!");
		} catch (Exception e) {
			LOGGER.error("save realm error!", e);
			msg.setMessage("failure");
		}
		return msg;
	}

	/**
	 * 保存基于jdbc的安全域.
	 * 
	 * @param jdbcModel
	 * @return
	 */
	@PostMapping(value = "savejdbcRealm", produces = "application/json;charset=UTF-8")
	public JsonMessage savejdbcRealm(@RequestBody JdbcModel jdbcModel) {
		JsonMessage msg = new JsonMessage();
		msg.setStatus(500);
		try {
			// The JDBC settings also come from the JSON body; the status handling is the same as
			// in the other save endpoints.
			boolean result = service.createRealm(RealmSupport
					.jdbcCreateRealmInfo(jdbcModel));
			if (result) {
				msg.setStatus(200);
				msg.setMessage("success");
			} else {
				msg.setMessage("failure");
			}
		} catch (RealmAlreadyExistsException e) {
			LOGGER.error("安全域已经存在!", e);
			msg.setMessage("安全域已经存在!");
		} catch (Exception e) {
			LOGGER.error("save realm error!", e);
			msg.setMessage("failure");
		}
		return msg;
	}

	/**
	 * 根据类型筛选安全域.
	 * 
	 * @param providerType
	 * @return
	 */
	private List<RealmModel> getRealmList(String providerType) {
		// Each call reloads every realm from the service, so one list request costs one service
		// call per realm.
		List<RealmModel> realms = findAll();
		List<RealmModel> resultList = new ArrayList<RealmModel>();
		for (RealmModel realm : realms) {
			// The fixed string goes on the left, so a realm with a null provider type simply fails
			// to match; equalsIgnoreCase(null) returns false.
			if (providerType.equalsIgnoreCase(realm.getProviderType())) {
				resultList.add(realm);
			}
		}
		return resultList;
	}

	private List<RealmModel> findAll() {
		String[] names = service.getRealmsName();
		List<RealmModel> result = new ArrayList<RealmModel>();
		// When the service returns null names, the result is an empty list, so the list endpoints
		// report a total of 0.
		if (names != null) {
			for (String realmName : names) {
				result.add(service.getRealmInfo(realmName));
			}
		}
		return result;
	}

}
