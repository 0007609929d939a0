/*
 * Serves the server JVM settings and the server "ops" parameters under
 * /open/api/sysconfig/sysparam, and returns Gson-serialized JsonMessage strings. saveVM and
 * setDefault build a ServerJVMConfig and pass it to configService.updateServerJVMConfig. addOps
 * checks a key/value pair with AASupportConfigService before creating it. deleteOps uses the
 * built-in table from isDefaultVMOptions to decide whether each key is reset to its default value
 * or deleted. listparam reads the stored params back, and listvm returns four runtime properties
 * from VMConfigService.
 */
package com.fensalor.aasadmin.monitor.web.open.api.sysconfig;

import com.fensalor.aasadmin.core.jvm.VMConfigService;
import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.jvm.model.VMConfig;
import com.fensalor.aasadmin.core.server.aasengine.config.model.AASServerParam;
import com.fensalor.aasadmin.core.server.aasengine.config.service.AASupportConfigService;
import com.fensalor.aasadmin.core.server.config.ServerConfigService;
import com.fensalor.aasadmin.core.server.config.model.ServerJVMConfig;
import com.fensalor.aasadmin.monitor.web.vo.GridDataModel;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/open/api/sysconfig/sysparam")
public class SysParamApiController {
	// ops 处理结果关键字.
	private static final String RESULT_FAILURE = "failure";

	private static final String RESULT_SUCCESS = "success";
	// 日志.
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SysParamApiController.class);
	// VM选项中初始堆内存缺省尺寸.
	private static final String DEFAULE_XMS = "128";
	// VM选项中最大堆内存缺省尺寸.
	private static final String DEFAULE_XMX = "512";
	// VM选项中最大持久内存缺省尺寸.
	private static final String DEFAULE_XMN = "128";

	private Gson gson = new Gson();
	/**
	 * The table is static and shared by every instance; it starts empty and isDefaultVMOptions
	 * fills it on the first lookup.
	 */
	private static List<OpsTemplate> defaultVMList = new ArrayList<OpsTemplate>();
	@Autowired
	@Qualifier("com.fensalor.aasadmin.core.server.config.ServerConfigService")
	// ops参数相关服务.
	private ServerConfigService<AASServerParam> configService;
	@Autowired
	// 修改Vm选项相关服务.
	@Qualifier("com.fensalor.aasadmin.core.jvm.VMConfigService")
	private VMConfigService vmConfigService;
	@Autowired
	// ops校验参数相关服务.
	private AASupportConfigService configSupportService;

	/**
	 * 保存修改Vm选项. 未填写的内存尺寸保持不变.
	 * 
	 * @param xms
	 *            初始堆内存尺寸.
	 * @param xmx
	 *            最大堆内存尺寸.
	 * @param xmn
	 *            最大持久内存尺寸.
	 * @param gc
	 *            当前gc
	 * @param details
	 *            详细参数选项.
	 * @return
	 */
	@PostMapping(value = "savevm", produces = "application/json;charset=UTF-8")
	public String saveVM(String xms, String xmx, String xmn, String gc,
			String details) {
		ServerJVMConfig config = new ServerJVMConfig();
		// A blank size becomes null; otherwise "m" is appended, so "256" becomes "256m". Note that
		// the xmn value is stored as the max perm size.
		config.setJvmMaxPermSize(StringUtils.isBlank(xmn) ? null : xmn + "m");
		config.setJvmMs(StringUtils.isBlank(xms) ? null : xms + "m");
		config.setJvmMx(StringUtils.isBlank(xmx) ? null : xmx + "m");
		// Only "CMS", "PGC" and "POGC" map to a GC flag. Any other value, like a blank one, leaves
		// the GC method unset.
		if (null != gc && !gc.trim().isEmpty()) {
			if (gc.equals("CMS")) {
				config.setGCMethod("-XX:+UseConcMarkSweepGC");
			} else if (gc.equals("PGC")) {
				config.setGCMethod("-XX:+UseParallelGC");
			} else if (gc.equals("POGC")) {
				config.setGCMethod("-XX:+UseParallelOldGC");
			}
		}
		// The details are passed through as given, with no blank check.
		config.setJVMDetails(details);
		try {
			configService.updateServerJVMConfig(config);
		} catch (Exception e) {
			LOGGER.error("save ops error!", e);
			return gson.toJson(new JsonMessage(
					500,
					RESULT_FAILURE));
		}
		return gson.toJson(new JsonMessage(200,
				RESULT_SUCCESS));
	}

	/**
	 * 恢复默认内存选项.
	 * 
	 * @return
	 */
	@GetMapping(value = "setdefault", produces = "application/json;charset=UTF-8")
	public String setDefault() {
		ServerJVMConfig config = new ServerJVMConfig();
		// The result is 128m max perm, 128m initial heap and 512m max heap. The GC method and
		// details are not set on this config.
		config.setJvmMaxPermSize(DEFAULE_XMN + "m");
		config.setJvmMs(DEFAULE_XMS + "m");
		config.setJvmMx(DEFAULE_XMX + "m");
		try {
			configService.updateServerJVMConfig(config);
		} catch (Exception e) {
			LOGGER.error("set default memory error!", e);
			return gson.toJson(new JsonMessage(500,
					RESULT_FAILURE));
		}
		return gson.toJson(new JsonMessage(200, RESULT_SUCCESS));
	}

	/**
	 * 删除ops参数.
	 * 
	 * @param ids
	 *            ops参数Key.
	 * @return JsonMessage
	 */
	@PostMapping(value = "delops", produces = "application/json;charset=UTF-8")
	public String deleteOps(String ids) {
		try {
			String[] args = ids.split(",");
			for (String key : args) {
				// A built-in key is reset to its default value instead of being deleted; any other
				// key is removed.
				OpsTemplate opt = isDefaultVMOptions(key);
				boolean result;
				if (opt != null) {
					// 参数是系统设置选项,重置为默认值.
					AASServerParam param = new AASServerParam();
					// The key comes from the template text, so a key sent with extra spaces is
					// stored in its trimmed form.
					param.setKey(opt.getText());
					param.setValue(opt.getValue());
					result = configService.updateServerParam(param);
				} else {
					result = configService.deleteServerParam(key);
				}
				if (!result) {
					// A false result stops the loop here, and keys processed earlier stay changed.
					throw new MBeanInvokeException(new Object[] { "ops" });
				}
			}
		} catch (Exception e) {
			LOGGER.error("delete server ops error!", e);
			return gson.toJson(new JsonMessage(500,
					"删除失败！内置参数将会被修改为默认值！"));
		}
		return gson.toJson(new JsonMessage(200, "删除成功！内置参数将会被修改为默认值！"));
	}

	/**
	 * 添加ops参数.
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	@PostMapping(value = "addops", produces = "application/json;charset=UTF-8")
	public String addOps(String key, String value) {
		try {
			// validateOps returns "ok" when the pair is valid. Any other text is sent back to the
			// client as the error message.
			String validate = configSupportService.validateOps(key, value);
			if (!validate.equals("ok")) {
				LOGGER.error("validate ops error!");
				return gson.toJson(new JsonMessage(500, validate));
			}
			AASServerParam param = new AASServerParam();
			param.setKey(key);
			param.setValue(value);
			// The return value is not checked, so only an exception leads to the failure reply.
			configService.createServerParam(param);
		} catch (Exception e) {
			LOGGER.error("add server ops error!", e);
			return gson.toJson(new JsonMessage(500,
					RESULT_FAILURE));
		}
		return gson.toJson(new JsonMessage(200, RESULT_SUCCESS));
	}

	/**
	 * 列出ops参数.
	 * 
	 * @return
	 */
	@GetMapping(value = "listparam", produces = "application/json;charset=UTF-8")
	public String listParam() {
		List<AASServerParam> list = configService.listServerParams();
		GridDataModel<AASServerParam> model = new GridDataModel<AASServerParam>();
		model.setRows(list);
		model.setTotal(list.size());
		return gson.toJson(new JsonMessage(200, RESULT_SUCCESS,
				model));
	}

	/**
	 * 服务器虚拟机参数.
	 * 
	 * @return
	 */
	@GetMapping(value = "listvm", produces = "application/json;charset=UTF-8")
	public String listvm() {
		VMConfig config = vmConfigService.getVMConfig();
		List<Vmops> list = new ArrayList<Vmops>();
		// The list always has four rows with fixed property-style keys, filled from the current
		// VMConfig.
		Vmops runtimeName = new Vmops("runtime.name", config.getName());
		Vmops vmName = new Vmops("vm.name", config.getVmName());
		Vmops vmVendor = new Vmops("vm.vendor", config.getVmVendor());
		Vmops vmVersion = new Vmops("vm.version", config.getVmVersion());
		list.add(runtimeName);
		list.add(vmName);
		list.add(vmVendor);
		list.add(vmVersion);
		GridDataModel<Vmops> model = new GridDataModel<Vmops>();
		model.setRows(list);
		model.setTotal(list.size());
		return gson.toJson(new JsonMessage(200, RESULT_SUCCESS,
				model));
	}

	/**
	 * 是否是内置VM选项.
	 * 
	 * @param keyText
	 *            VM选项关键词.
	 * @return 内置选项模板对象
	 */
	public synchronized OpsTemplate isDefaultVMOptions(String keyText) {
		// The table is rebuilt whenever it is null or does not have exactly 8 entries. Eight
		// entries are added below, so after the first fill the table is reused; adding or removing
		// a default also means changing this count.
		if (defaultVMList == null || defaultVMList.size() != 8) {
			defaultVMList = new ArrayList<OpsTemplate>(8);
			defaultVMList.add(new OpsTemplate("fensalor.web.io.type", "nio"));
			defaultVMList.add(new OpsTemplate("fensalor.prefer.war.classes",
					"true"));
			defaultVMList.add(new OpsTemplate(
					"fensalor.prefer.war.classes.include", ""));
			defaultVMList.add(new OpsTemplate(
					"fensalor.prefer.war.classes.exclude",
					"java.,javax.,org.w3c.,org.xml.,com.sun.,sun."));
			defaultVMList.add(new OpsTemplate(
					"com.fensalor.invocation.InheritContext", "false"));
			defaultVMList.add(new OpsTemplate(
					"javax.persistence.spi.PersistenceProvider",
					"org.eclipse.persistence.jpa.PersistenceProvider"));
			defaultVMList.add(new OpsTemplate("com.fensalor.timerpool.size", "5"));
			defaultVMList
					.add(new OpsTemplate("fensalor.web.listener.reload", "false"));
		}
		// The table is filled before this check, so even a null or empty key builds it; such keys
		// then return null.
		if (keyText == null || "".equals(keyText)) {
			return null;
		}
		for (OpsTemplate template : defaultVMList) {
			// The key is trimmed but compared with case, so " fensalor.web.io.type " matches while
			// a different case does not.
			if (keyText.trim().equals(template.getText())) {
				return template;
			}
		}
		return null;
	}

	/**
	 * 内置VM选项.
	 */
	private static class OpsTemplate {
		private String text;
		private String value;

		public OpsTemplate(String text, String value) {
			this.text = text;
			this.value = value;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * VM选项.
	 */
	private static class Vmops {
		/**
		 * Gson serializes these fields under the names "key" and "value", which are the column
		 * names the listvm rows carry.
		 */
		private String key;
		private String value;

		public Vmops(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
