/*
 * Serves a report id, read from a properties file or an environment variable, and a plain-text
 * metrics export. The id key is rebuilt from Config.getServerName() on each request and held in
 * static fields that every request shares. A new AASExporter collects and formats the metrics on
 * each call.
 */
package com.fensalor.aasadmin.monitor.web.open.api.report;

import com.fensalor.aasadmin.monitor.web.metrics.exporter.AASExporter;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;
import com.fensalor.server.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户系统Report获取类
 *
 */
@RestController
@RequestMapping("/open/api/aump/report")
public class AumpReportController {

	private static final String CONFIG_FILE_NAME = "reportServer";

	/**
	 * Static and reassigned on every request, so all instances and threads share the latest value.
	 */
	private static String ID_NAME = "";

	private static String EncrypID_NAME = "";

	/**
	 * 获取report值
	 * @return
	 */
	@GetMapping(value = "", produces = "application/json;charset=UTF-8")
	public JsonMessage getReport() {
		// Lookup order is: reportServer under com.fensalor.home, then under the working directory,
		// then the environment variable fensalor_report_<server>_id. If a file exists but lacks the
		// key, id is null and the environment is not read.
		String home = System.getProperty("com.fensalor.home");
		// If com.fensalor.home is unset, new File(null, name) is just the relative name.
		File file = new File(home, CONFIG_FILE_NAME);
		if (!file.exists()) {
			file = new File(System.getProperty("user.dir"), CONFIG_FILE_NAME);
		}
		// A server named s1, for example, gives key s1_id and environment variable
		// fensalor_report_s1_id.
		ID_NAME = Config.getServerName() + "_id";
		EncrypID_NAME = Config.getServerName() + "_EncrypID";
		Properties pro = new Properties();
		String id = null;
		if (file.exists()) {
			InputStream inStream = null;
			try {
				inStream = new FileInputStream(file);
				pro.load(inStream);
				id = pro.getProperty(ID_NAME);
			} catch (Exception ex) {
				// Load errors go to stderr and id stays null, so the response still has code 200.
				error("get report property error:" + ex.getMessage());
			} finally {
				// Close failures are ignored.
				try {
					if (inStream != null) {
						inStream.close();
					}
				} catch (IOException e) {
				}
			}
		} else {
			id = System.getenv("fensalor_report_" + ID_NAME);
		}
		Map<String, Object> map = new HashMap<>(1);
		// Always answers code 200 with a single id entry, which may be null.
		map.put("id", id);
		return new JsonMessage(200, "success", map);
	}

	@GetMapping(value = "metrics", produces = "text/plain; charset=utf-8")
	public String metrics() {
		// Each request builds a new exporter, collects the values and formats them as text.
		AASExporter aasExporter = new AASExporter();
		return aasExporter.getMetrics(aasExporter.collect());
	}

	/**
	 * Writes to stderr rather than to a logger.
	 */
	private void error(String mess) {
		System.err.println(mess);
	}


}
