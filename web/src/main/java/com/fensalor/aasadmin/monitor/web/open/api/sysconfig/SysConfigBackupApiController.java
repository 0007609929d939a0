/*
 * Serves the endpoints under /open/api/sysconfig/sysconfigbackup that list, create, restore and
 * delete server configuration backups through ServerConfigService. Each handler returns a
 * JsonMessage with status 200 or 500, chosen by the boolean the service returns.
 */
package com.fensalor.aasadmin.monitor.web.open.api.sysconfig;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.server.aasengine.config.model.AASServerParam;
import com.fensalor.aasadmin.core.server.config.ServerConfigService;
import com.fensalor.aasadmin.core.server.config.model.SystemBackupConfig;
import com.fensalor.aasadmin.monitor.web.vo.GridDataModel;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/open/api/sysconfig/sysconfigbackup")
public class SysConfigBackupApiController {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SysConfigBackupApiController.class);
	@Autowired
	@Qualifier("com.fensalor.aasadmin.core.server.config.ServerConfigService")
	private ServerConfigService<AASServerParam> configService;

	/**
	 * 备份服务器列表.
	 * 
	 * @return
	 */
	@GetMapping(value = "listbackup", produces = "application/json;charset=UTF-8")
	public JsonMessage listParam() {
		// The service's list becomes the grid rows, and its size becomes the total.
		List<SystemBackupConfig> list = configService.listServerConfigBackup();
		GridDataModel<SystemBackupConfig> model = new GridDataModel<SystemBackupConfig>();
		model.setRows(list);
		model.setTotal(list.size());
		return new JsonMessage(200, "success",
				model);
	}

	/**
	 * 服务器备份.
	 * 
	 * @return
	 */
	@PostMapping(value = "addbackup", produces = "application/json;charset=UTF-8")
	public JsonMessage backupServerConfig() {
		// The call passes an empty string, and its boolean result alone picks the response.
		if (configService.backupServerConfig("")) {
			return new JsonMessage(200, "success");
		} else {
			return new JsonMessage(500,
					"failure");
		}
	}

	/**
	 * 通过实例ID恢复服务器.
	 * 
	 * @param id
	 *            备份实例ID.
	 * @return
	 */
	@PostMapping(value = "restorebackup", produces = "application/json;charset=UTF-8")
	public JsonMessage restoreServerConfig(String id) {
		if (configService.restoreServerConfig(id)) {
			// The success message tells the user that the restore takes effect only after a
			// restart.
			return new JsonMessage(200, "操作成功，重启后生效!");
		} else {
			return new JsonMessage(500,
					"failure");
		}
	}

	/**
	 * 删除备份实例.
	 * 
	 * @param ids
	 *            逗号分隔的备份实例ID.
	 * @return
	 */
	@PostMapping(value = "delbackups", produces = "application/json;charset=UTF-8")
	public JsonMessage deleteBackups(String ids) {
		try {
			// Ids are comma separated, so "a,b" deletes "a" and then "b". Processing stops at the
			// first failure, and backups already deleted stay deleted. A null ids throws inside
			// the try and becomes a 500 reply.
			String[] args = ids.split(",");
			for (String key : args) {
				boolean result = configService.deleteServerConfig(key);
				if (!result) {
					// Throwing here sends a false result to the same catch block as a real
					// exception, which logs it and returns the failure reply.
					throw new MBeanInvokeException(new Object[] { "ops" });
				}
			}
		} catch (Exception e) {
			LOGGER.error("delete server ops error!", e);
			return new JsonMessage(500,
					"failure");
		}
		return new JsonMessage(200, "success");
	}

}
