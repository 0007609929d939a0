/*
 * Exposes HTTP endpoints under /open/api/monitor/thread that read thread data from injected
 * monitoring services and wrap it in a JsonMessage with code 200, mostly serialized by one shared
 * Gson instance. The chart endpoints shape data as nested arrays: a time series of thread counts
 * from the store service, each pool's share of the live thread count, and busy and available
 * counts per pool. Other endpoints list thread ids and names, return one thread's details, stream
 * a text thread dump as a download, and list or stop hung threads through the thread monitor
 * service cast to its concrete class.
 */
package com.fensalor.aasadmin.monitor.web.open.api.monitor;

import com.fensalor.aasadmin.core.jvm.VMMonitorService;
import com.fensalor.aasadmin.core.jvm.model.ThreadInfo;
import com.fensalor.aasadmin.core.server.ApplicationServer;
import com.fensalor.aasadmin.core.server.Page;
import com.fensalor.aasadmin.core.server.aasengine.thread.AASThreadMonitorServiceImpl;
import com.fensalor.aasadmin.core.server.thread.MultiThreadPoolStatistics;
import com.fensalor.aasadmin.core.server.thread.SingleThreadPoolStatistics;
import com.fensalor.aasadmin.core.server.thread.ThreadStatistics;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataStoreService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 线程监控接口
 *
 */
@RestController
@RequestMapping("/open/api/monitor/thread")
public class ThreadApiMonitorController {

	private static final Logger LOGGER = LoggerFactory.getLogger(ThreadApiMonitorController.class);

	/**
	 * Supplies the name, host and port that go into the dump file name.
	 */
	@Autowired
	@Qualifier("LocalAASServer")
	private ApplicationServer localServer;

	@Autowired
	@Qualifier("AASThreadMonitorDataStoreService")
	private MonitorDataStoreService threadMonitorDataStoreService;

	/**
	 * Gives the current ThreadStatistics, and is cast to AASThreadMonitorServiceImpl by the
	 * hung-thread endpoints, so those endpoints throw ClassCastException if the bean is of another
	 * class.
	 */
	@Autowired
	@Qualifier("AASThreadMonitorService")
	private MonitorDataService threadMonitorDataService;

	@Autowired
	@Qualifier("AASMultiThreadPoolMonitorService")
	private MonitorDataService threadPoolMonitorDataService;

	@Autowired
	private VMMonitorService vmMonitorService;

	/**
	 * Gson instances can be shared across threads, so one instance serves every request.
	 */
	private Gson gson = new Gson();

	/**
	 * 线程数量
	 * @return
	 */
	@GetMapping(value = "countJson", produces = "application/json;charset=UTF-8")
	public String countJson() {
		// With no stored samples this returns null rather than a JsonMessage, unlike the other
		// endpoints.
		List<ThreadStatistics> data = threadMonitorDataStoreService.list(-1, -1);
		if (data == null || data.size() == 0) {
			return null;
		}
		// A new SimpleDateFormat per call because that class is not thread-safe. Only the time of
		// day is kept, so samples from different days can share a label.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		JsonArray dataArray = new JsonArray();
		JsonArray jsonArray = new JsonArray();
		// Each sample becomes a [time, count] pair such as ["14:03:05", 57], and the whole series
		// is wrapped once more, giving [[[time, count], ...]].
		for (ThreadStatistics ts : data) {
			JsonArray threadArray = new JsonArray();
			threadArray.add(new JsonPrimitive(
					sdf.format(new Date(ts.getTime()))));
			threadArray.add(new JsonPrimitive(ts.getThreadCount()));
			jsonArray.add(threadArray);
		}
		dataArray.add(jsonArray);
		return gson.toJson(new JsonMessage(200, "success", dataArray));
	}

	/**
	 * 线程池的线程占比
	 * @return
	 */
	@GetMapping(value = "poolStatisticsJson", produces = "application/json;charset=UTF-8")
	public String poolStatisticsJson() {
		MultiThreadPoolStatistics data =
				(MultiThreadPoolStatistics) threadPoolMonitorDataService.getMonitorData();
		ThreadStatistics ts = (ThreadStatistics) threadMonitorDataService.getMonitorData();
		JsonArray dataArray = new JsonArray();
		// Without pool data the payload is an empty array.
		if (data != null) {
			JsonArray jsonArray = new JsonArray();
			// Other starts at the total thread count and loses each pool's current count: a total
			// of 120 with pools of 30 and 50 leaves Other at 40.
			int other = ts.getThreadCount();
			for (Map.Entry<String, SingleThreadPoolStatistics> entry : data.getData().entrySet()) {
				JsonArray threadArray = new JsonArray();
				threadArray.add(new JsonPrimitive(entry.getKey()));
				threadArray.add(new JsonPrimitive(entry.getValue().getCurrentThreadCount()));
				other -= entry.getValue().getCurrentThreadCount();
				jsonArray.add(threadArray);
			}
			JsonArray otherArray = new JsonArray();
			otherArray.add(new JsonPrimitive("Other"));
			otherArray.add(new JsonPrimitive(other));
			jsonArray.add(otherArray);
			// Payload shape is [[[pool, count], ..., ["Other", n]]].
			dataArray.add(jsonArray);
		}
		return gson.toJson(new JsonMessage(200, "success", dataArray));
	}

	/**
	 * 线程池情况
	 * @return
	 */
	@GetMapping(value = "refreshThreadPoolJson", produces = "application/json;charset=UTF-8")
	public String refreshThreadPoolJsonData() {
		MultiThreadPoolStatistics multiStatistics =
				(MultiThreadPoolStatistics) threadPoolMonitorDataService.getMonitorData();
		// Without pool data, empty data and ticks are still sent with code 200.
		Map<String, SingleThreadPoolStatistics> dataMap = multiStatistics == null ? null : multiStatistics.getData();
		JsonArray jsonArray = new JsonArray();
		JsonArray keyArray = new JsonArray();
		if (dataMap != null) {
			JsonArray busyArray = new JsonArray();
			JsonArray availableArray = new JsonArray();

			// The keys and both count arrays are filled in one pass, so index i in each array
			// refers to the same pool. For example, pool a with 3 busy and 7 available gives ticks
			// ["a"] and data [[3], [7]].
			for (Map.Entry<String, SingleThreadPoolStatistics> entry : dataMap.entrySet()) {
				keyArray.add(new JsonPrimitive(entry.getKey()));
				busyArray.add(new JsonPrimitive(entry.getValue().getBusyThreadCount()));
				availableArray.add(new JsonPrimitive(entry.getValue().getAvailableThreadCount()));
			}
			jsonArray.add(busyArray);
			jsonArray.add(availableArray);
		}
		JsonObject jsonObject = new JsonObject();
		jsonObject.add("data", jsonArray);
		jsonObject.add("ticks", keyArray);
		return gson.toJson(new JsonMessage(200, "success", jsonObject));
	}

	/**
	 * dump线程信息
	 * @param res
	 */
	@RequestMapping("dumpThread")
	public void dumpThread(HttpServletResponse res) {
		OutputStream os = null;
		try {
			os = res.getOutputStream();
			// Reset clears any buffered output, the status and the headers, so the download
			// headers below are the only ones sent.
			res.reset();
			String time = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(Calendar.getInstance().getTime());
			// The name follows threaddump_<name>[<host>:<port>]-<yyyyMMddHHmmss>.txt.
			String filename = String.format("threaddump_%s[%s:%s]-%s.txt",
					localServer.getName(), localServer.getHost(), localServer.getPort(), time);
			res.setHeader("Content-Disposition", "attachment; filename=" + filename);
			res.setContentType("application/octet-stream; charset=utf-8");
			// The dump text is encoded as UTF-8 to match the declared charset.
			os.write(vmMonitorService.dumpAllThreads().getBytes("UTF-8"));
			os.flush();
		} catch (IOException e) {
			// IO failures are only logged, so the client may get a partial or empty file.
			LOGGER.error("dumpThread error", e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					LOGGER.error("io close error", e);
				}
			}
		}
	}

	/**
	 * 列举所有线程
	 * @param nameFilter
	 * @return
	 */
	@GetMapping(value = "listThreads", produces = "application/json;charset=UTF-8")
	public String listThreads(String nameFilter) {
		// A null, empty or whitespace-only filter lists every thread.
		boolean full = StringUtils.isBlank(nameFilter);
		JsonArray data = new JsonArray();

		List<ThreadInfo> threads = vmMonitorService.listAllThreadInfo();
		// Sorts the list returned by the service in place, by ascending thread id.
		Collections.sort(threads, new Comparator<ThreadInfo>() {
			@Override
			public int compare(ThreadInfo o1, ThreadInfo o2) {
				return (int)(o1.getId() - o2.getId());
			}
		});
		for (ThreadInfo threadInfo : threads) {
			// Matching is a case-insensitive substring test, done by lowercasing both the thread
			// name and the filter.
			if (!full &&
					!threadInfo.getName().toLowerCase().contains(nameFilter.toLowerCase())) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("id", threadInfo.getId());
			row.addProperty("name", threadInfo.getName());
			data.add(row);
		}
		JsonObject result = new JsonObject();
		// total counts only the rows that passed the filter.
		result.addProperty("total", data.size());
		result.add("rows", data);
		return gson.toJson(new JsonMessage(200, "success", result));
	}

	/**
	 * 获取线程的详细信息
	 * @param tid
	 * @return
	 */
	@GetMapping(value = "threadInfo", produces = "application/json;charset=UTF-8")
	public JsonMessage threadInfo(@RequestParam("tid") long tid) {
		ThreadInfo info = vmMonitorService.getThreadInfo(tid);
		// Returned as an object, so the framework's configured message converter serializes it,
		// unlike the methods that call gson.toJson.
		return new JsonMessage(200, "success", info);
	}

	/**
	 * 获取当前挂起线程的列表
	 * @return
	 */
	@GetMapping(value = "/hung/list", produces = "application/json;charset=UTF-8")
	public String list() {
		List<Map<String, String>> list =
				((AASThreadMonitorServiceImpl) threadMonitorDataService).listHungThread();
		// The page holds all hung threads in one page, with total set to the list size, or 0 when
		// the list is null.
		Page<Map<String, String>> page = new Page<>(0, 10000);
		page.setTotal(list == null ? 0 : list.size());
		page.setRows(list);
		return gson.toJson(new JsonMessage(200, "success", page));
	}

	/**
	 * 停止挂起的线程
	 * @return
	 */
	@PostMapping(value = "/hung/stop", produces = "application/json;charset=UTF-8")
	public String stop(Long id) {
		// A missing id is answered with code 500 and the service is not called.
		if (null == id) {
			return gson.toJson(new JsonMessage(500, "参数不正确!"));
		}
		try {
			((AASThreadMonitorServiceImpl) threadMonitorDataService).stopHungThread(id);
		} catch (Exception e) {
			LOGGER.error("停止失败!", e);
			return gson.toJson(new JsonMessage(500, "停止失败!"));
		}
		return gson.toJson(new JsonMessage(200, "停止成功!"));
	}
}
