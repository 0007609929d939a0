/*
 * Serves JTA transaction statistics from the JTA monitor data store as JSON for front-end charts.
 * Both endpoints read the whole list from the store with the same arguments. statisticsJson turns
 * every sample into three series of [HH:mm:ss, count] points. refreshJsonData uses only the last
 * sample, as three label/count pairs. Each result is wrapped in a JsonMessage with code 200 and
 * serialised by the shared Gson instance, and times are formatted through a per-thread
 * SimpleDateFormat.
 */
package com.fensalor.aasadmin.monitor.web.open.api.monitor;

import com.fensalor.aasadmin.core.server.datasource.JTAStatistics;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataStoreService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * rest接口，由前端使用
 *
 */
@RestController
@RequestMapping(value = "/open/api/monitor/jta")
public class JtaApiMonitorController {
    /**
     * SimpleDateFormat keeps mutable parse state, so each request thread gets its own instance.
     * The pattern keeps only the time of day, so samples from different days can share the same
     * label.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("HH:mm:ss"));
    /**
     * The qualifier selects the JTA store among the MonitorDataStoreService beans; the elements it
     * lists are read as JTAStatistics.
     */
    @Autowired
    @Qualifier("JtaMonitorDataStoreService")
    private MonitorDataStoreService dataStoreService;
    private Gson gson = new Gson();

    /**
     * 返回的格式如下：
     * [{legend:提交数, data:[[时间,数量],...]},{legend:回滚数, data:[...]},{legend:超时数, data:[...]}]
     * jta数据全取，无数据时返回null
     */
    @GetMapping(value = "/statisticsJson", produces = {"application/json;charset=UTF-8"})
    public String getMonitorJsonData() {
        // Both bounds are passed as -1L; the points follow the order of the returned list.
        List<JTAStatistics> list = dataStoreService.list(-1L, -1L);

        JsonArray dataArray = new JsonArray();
        JsonArray commitArray = new JsonArray();
        JsonArray rockbackArray = new JsonArray();
        JsonArray timeoutArray = new JsonArray();

        if (list != null && list.size() > 0) {
            for (JTAStatistics bean : list) {
                // getTime() is read as epoch milliseconds and formatted in the server's default
                // time zone.
                String date = SDF.get().format(new Date(bean.getTime()));

                JsonArray commit = new JsonArray();
                JsonArray rockback = new JsonArray();
                JsonArray timeout = new JsonArray();

                commit.add(new JsonPrimitive(date));
                commit.add(new JsonPrimitive(bean == null ? 0L : bean.getCommittedCount()));

                rockback.add(new JsonPrimitive(date));
                rockback.add(new JsonPrimitive(bean == null ? 0L : bean.getRolledbackCount()));

                timeout.add(new JsonPrimitive(date));
                timeout.add(new JsonPrimitive(bean == null ? 0L : bean.getTimedOutCount()));
                // Every sample adds one point to each of the three series, so the series have
                // equal length and index i refers to the same sample in all of them.
                commitArray.add(commit);
                rockbackArray.add(rockback);
                timeoutArray.add(timeout);
            }

            JsonObject commit = new JsonObject();
            JsonObject rockback = new JsonObject();
            JsonObject timeout = new JsonObject();

            commit.addProperty("legend", "提交数");
            commit.add("data", commitArray);

            rockback.addProperty("legend", "回滚数");
            rockback.add("data", rockbackArray);

            timeout.addProperty("legend", "超时数");
            timeout.add("data", timeoutArray);

            // The series order in the result is fixed as commit, rollback, timeout.
            dataArray.add(commit);
            dataArray.add(rockback);
            dataArray.add(timeout);
            return gson.toJson(new JsonMessage(200, "success", dataArray));
        }
        return null;
    }

    /**
     * 返回格式（取最后一条统计）：
     * [[[已提交,x],[已回滚,x],[已超时,x]]]
     */
    @GetMapping(value = "/refreshJsonData", produces = {"application/json;charset=UTF-8"})
    public String refreshJsonData() {
        List<JTAStatistics> list = dataStoreService.list(-1L, -1L);
        JsonArray dataArray = new JsonArray();
        JsonArray jsonArray = new JsonArray();

        if (list != null && list.size() > 0) {
            JsonArray commitArray = new JsonArray();
            JsonArray rockbackArray = new JsonArray();
            JsonArray timeoutArray = new JsonArray();

            // The list is non-empty here, so size() - 1 is the last element; with 5 samples this
            // reads index 4.
            JTAStatistics statistics = list.get(list.size() - 1);

            commitArray.add(new JsonPrimitive("已提交"));
            commitArray.add(new JsonPrimitive(statistics.getCommittedCount()));

            rockbackArray.add(new JsonPrimitive("已回滚"));
            rockbackArray.add(new JsonPrimitive(statistics.getRolledbackCount()));

            timeoutArray.add(new JsonPrimitive("已超时"));
            timeoutArray.add(new JsonPrimitive(statistics.getTimedOutCount()));

            jsonArray.add(commitArray);
            jsonArray.add(rockbackArray);
            jsonArray.add(timeoutArray);

            // The extra level of nesting gives the shape [[[label, count] x3]]. An empty or null
            // list still returns 200 with an empty array, unlike statisticsJson.
            dataArray.add(jsonArray);
        }
        return gson.toJson(new JsonMessage(200, "success", dataArray));

    }
}
