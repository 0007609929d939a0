/*
 * REST endpoints for the monitoring panel. The config and control endpoints work on the
 * MonitorPanel map from MonitorPanelListener, keyed by service name. config copies each panel into
 * a MonitorPanelVo, start/shutdown call enable or disable on each panel's getMs(), and
 * addToPanel/removeFromPanel set the panel flag. Playback loads MonitorSnap records for a time
 * range from JvmSnapService, groups them by type into seven fixed buckets, and converts each
 * bucket's JSON content into chart series of [timestamp, value] pairs. Control endpoints catch any
 * exception, log it and return 500 "failure", otherwise 200 "success".
 */
package com.fensalor.aasadmin.monitor.web.open.api.monitor;

import com.fensalor.aasadmin.core.server.aasengine.snapshot.JvmSnapService;
import com.fensalor.aasadmin.core.server.entity.MonitorSnap;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;
import com.fensalor.aasadmin.monitor.web.vo.MonitorPanelVo;
import com.fensalor.aasadmin.tools.common.monitor.MonitorConst;
import com.fensalor.aasadmin.tools.common.monitor.MonitorPanel;
import com.fensalor.aasadmin.tools.common.monitor.MonitorPanelListener;
import com.fensalor.aasadmin.tools.common.utils.CopyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用于前端面板访问，通过jsonMessage传输
 *
 */
@RestController
@RequestMapping(value = "/open/api/monitor")
public class MonitorApiController {
    private static final Logger LOGGER = LoggerFactory.getLogger(MonitorApiController.class);
    /**
     * Every panel endpoint reads the map from here on each call and acts on the panel objects that
     * map returns.
     */
    @Autowired
    private MonitorPanelListener listener;

    @Autowired
    private JvmSnapService jvmSnapService;
    /**
     * Only playbackData serialises through this instance; the other endpoints return JsonMessage
     * objects for Spring to convert.
     */
    private Gson gson = new Gson();

    @GetMapping(value = "config", produces = {"application/json;charset=UTF-8"})
    public JsonMessage showConfig() {
        Map<String, MonitorPanel> maps = listener.getPanelDatas();
        Collection<MonitorPanel> monitorPanels = maps.values();
        List<MonitorPanelVo> panelVos = new ArrayList<>(monitorPanels.size());
        for (MonitorPanel monitorPanel : monitorPanels) {
            MonitorPanelVo panelVo = new MonitorPanelVo();
            // The VO, not the MonitorPanel itself, is what goes into the response.
            CopyUtils.copyProperties(panelVo, monitorPanel);
            panelVos.add(panelVo);
        }
        return new JsonMessage(200, "success", panelVos);
    }

    //--------------------------------面板操作---------------------------------------------

    /**
     * 启动所有监控项
     */
    @GetMapping(value = "startAllMonitor", produces = {"application/json;charset=UTF-8"})
    public JsonMessage startAllMonitor() {
        try {
            Map<String, MonitorPanel> maps = listener.getPanelDatas();

            for (Iterator<MonitorPanel> it = maps.values().iterator(); it.hasNext(); ) {
                MonitorPanel panel = it.next();
                // Only panels whose status equals MONITOR_STOPED are enabled; running panels and
                // those in any other status are skipped. If one panel throws, the catch returns
                // 500, but panels enabled before it stay enabled.
                if (panel.getStatus().equals(MonitorConst.MONITOR_STOPED)) {
                    panel.getMs().enable();
                }
            }
        } catch (Exception e) {
            LOGGER.error("startAllMonitor error!", e);
            return new JsonMessage(500, "failure");
        }
        return new JsonMessage(200, "success");
    }

    /**
     * 关闭所有监控项
     */
    @GetMapping(value = "shutDownAllMonitor", produces = {"application/json;charset=UTF-8"})
    public JsonMessage shutDownAllMonitor() {
        try {
            Map<String, MonitorPanel> maps = listener.getPanelDatas();

            for (Iterator<MonitorPanel> it = maps.values().iterator(); it.hasNext(); ) {
                MonitorPanel panel = it.next();
                // This mirrors startAllMonitor: only panels in MONITOR_STARTED are disabled, and a
                // failure part way through leaves earlier panels disabled.
                if (panel.getStatus().equals(MonitorConst.MONITOR_STARTED)) {
                    panel.getMs().disable();
                }
            }
        } catch (Exception e) {
            LOGGER.error("shutDownAllMonitor error!", e);
            return new JsonMessage(500, "failure");
        }
        return new JsonMessage(200, "success");
    }

    /**
     * 开始对某一监控项
     */
    @GetMapping(value = "startMonitor", produces = {"application/json;charset=UTF-8"})
    public JsonMessage startMonitor(String serviceName) {
        // serviceName is taken from the request parameter of the same name. An unknown name yields
        // a null panel, and the resulting exception is caught and reported as 500.
        try {
            MonitorPanel panel = listener.getPanelDatas().get(serviceName);
            panel.getMs().enable();
        } catch (Exception e) {
            LOGGER.error("startMonitor error!", e);
            return new JsonMessage(500, "failure");
        }
        return new JsonMessage(200, "success");
    }

    /**
     * 关闭对某一监控项
     */
    @GetMapping(value = "shutDownMonitor", produces = {"application/json;charset=UTF-8"})
    public JsonMessage shutDownMonitor(String serviceName) {
        try {
            // Unlike shutDownAllMonitor, there is no status check: disable is called whatever the
            // panel's current status.
            MonitorPanel panel = listener.getPanelDatas().get(serviceName);
            panel.getMs().disable();
        } catch (Exception e) {
            LOGGER.error("shutDownMonitor error!", e);
            return new JsonMessage(500, "failure");
        }
        return new JsonMessage(200, "success");
    }

    /**
     * 将某个监控插入到面板
     */
    @GetMapping(value = "addToPanel", produces = {"application/json;charset=UTF-8"})
    public JsonMessage addToPanel(String serviceName) {
        try {
            MonitorPanel panel = listener.getPanelDatas().get(serviceName);
            // This only sets the panel flag; it neither starts nor stops monitoring.
            panel.setAddToPanel(true);
        } catch (Exception e) {
            LOGGER.error("addToPanel error!", e);
            return new JsonMessage(500, "failure");
        }
        return new JsonMessage(200, "success");
    }

    /**
     * 将某个监控从面板中删除
     */
    @GetMapping(value = "removeFromPanel", produces = {"application/json;charset=UTF-8"})
    public JsonMessage removeFromPanel(String serviceName) {
        try {
            MonitorPanel panel = listener.getPanelDatas().get(serviceName);
            panel.setAddToPanel(false);
        } catch (Exception e) {
            LOGGER.error("removeFromPanel error!", e);
            return new JsonMessage(500, "failure");
        }
        return new JsonMessage(200, "success");
    }

    /**
     * jvm state下获得daterangePicker中的时间段的数据信息.
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    @GetMapping(value = "playback/getJsonData", produces = {"application/json;charset=UTF-8"})
    public String playbackData(String startTime, String endTime) {

        // startTime and endTime are passed through unparsed, so their format is whatever
        // findMonitorSnap accepts.
        List<MonitorSnap> snapList = jvmSnapService.findMonitorSnap(startTime, endTime);

        // All seven buckets are created up front, so every key appears in the response even with
        // no data, and no converter receives null.
        Map<String, List<MonitorSnap>> map = new HashMap<>();
        map.put("classloading", new ArrayList<>());
        map.put("datasource", new ArrayList<>());
        map.put("http", new ArrayList<>());
        map.put("jvm", new ArrayList<>());
        map.put("session", new ArrayList<>());
        map.put("thread-pool", new ArrayList<>());
        map.put("transaction", new ArrayList<>());

        if (null != snapList) {
            for (MonitorSnap snap : snapList) {
                List<MonitorSnap> list = map.get(snap.getType());
                // Snaps whose type is not one of the seven keys are dropped.
                if (null != list) {
                    list.add(snap);
                }
            }
        }

        JsonObject object = new JsonObject();

        // Shapes differ by type: classloading and http become flat arrays of pairs, and the others
        // become objects keyed by series name.
        object.add("classloading", convertClassloadingToJson(map.get("classloading")));
        object.add("datasource", convertDatasourceToJson(map.get("datasource")));
        object.add("http", convertHttpToJson(map.get("http")));
        object.add("jvm", convertJVMToJson(map.get("jvm")));
        object.add("session", convertSessionToJson(map.get("session")));
        object.add("thread-pool", convertThreadPoolToJson(map.get("thread-pool")));
        object.add("transaction", convertTransactionToJson(map.get("transaction")));

        return gson.toJson(new JsonMessage(200, "success", object));
    }

    /**
     * 将List<MonitorSnap>数据转变成对应的类型
     */
    private JsonArray convertHttpToJson(List<MonitorSnap> list) {
        JsonArray arrays = new JsonArray();
        // This early return gives the same empty array the loop would give for an empty list.
        if (list.size() == 0) {
            return arrays;
        }
        JsonParser parser = new JsonParser();

        for (MonitorSnap snap : list) {
            // Each content must parse to a JSON object, or parse/getAsJsonObject throws and the
            // exception leaves playbackData uncaught. A missing "count" makes get return null,
            // which JsonArray.add stores as JSON null.
            JsonObject json = parser.parse(snap.getContent()).getAsJsonObject();
            JsonArray array = new JsonArray();
            array.add(json.get("timestamp"));
            array.add(json.get("count"));
            arrays.add(array);
        }
        return arrays;
    }

    /**
     * Same conversion as for http, using the "loaded" field as the value.
     */
    private JsonArray convertClassloadingToJson(List<MonitorSnap> list) {
        JsonArray arrays = new JsonArray();
        if (list.size() == 0) {
            return arrays;
        }
        JsonParser parser = new JsonParser();

        for (MonitorSnap snap : list) {
            JsonObject json = parser.parse(snap.getContent()).getAsJsonObject();
            JsonArray array = new JsonArray();
            array.add(json.get("timestamp"));
            array.add(json.get("loaded"));
            arrays.add(array);
        }
        return arrays;
    }

    /**
     * Each thread-pool snap holds an array of per-pool objects, regrouped into one series per
     * threadpoolName. For example, two snaps that both list pools A and B give {A: [[t1, busyA1],
     * [t2, busyA2]], B: [[t1, busyB1], [t2, busyB2]]}, in snap order.
     */
    private JsonObject convertThreadPoolToJson(List<MonitorSnap> list) {
        JsonParser parser = new JsonParser();
        JsonObject objects = new JsonObject();

        for (MonitorSnap snap : list) {
            JsonArray arrays = parser.parse(snap.getContent()).getAsJsonArray();
            for (int i = 0; i < arrays.size(); i++) {
                // The cast requires every array element to be a JSON object; any other element
                // throws ClassCastException.
                JsonObject obj = (JsonObject) arrays.get(i);
                String name = obj.get("threadpoolName").getAsString();
                // The first occurrence of a name creates its series; later occurrences append to
                // it. Both branches build the same [timestamp, busy] pair.
                if (objects.has(name)) {
                    JsonArray data = new JsonArray();
                    data.add(obj.get("timestamp"));
                    data.add(obj.get("busy"));

                    objects.getAsJsonArray(name).add(data);
                } else {
                    JsonArray data = new JsonArray();
                    data.add(obj.get("timestamp"));
                    data.add(obj.get("busy"));

                    JsonArray jsonArray = new JsonArray();
                    jsonArray.add(data);
                    objects.add(name, jsonArray);
                }
            }
        }
        return objects;
    }

    /**
     * The three keys are created up front, so they appear even with no snaps. Each snap then adds
     * one point to every series, all using that snap's single timestamp.
     */
    private JsonObject convertTransactionToJson(List<MonitorSnap> list) {
        JsonParser parser = new JsonParser();
        JsonObject objects = new JsonObject();

        objects.add("committed", new JsonArray());
        objects.add("rollback", new JsonArray());
        objects.add("timeout", new JsonArray());

        for (MonitorSnap snap : list) {
            JsonObject json = parser.parse(snap.getContent()).getAsJsonObject();

            JsonArray committed = new JsonArray();
            committed.add(json.get("timestamp"));
            committed.add(json.get("committed"));
            objects.getAsJsonArray("committed").add(committed);

            JsonArray rollback = new JsonArray();
            rollback.add(json.get("timestamp"));
            rollback.add(json.get("rollback"));
            objects.getAsJsonArray("rollback").add(rollback);

            JsonArray timeout = new JsonArray();
            timeout.add(json.get("timestamp"));
            timeout.add(json.get("timeout"));
            objects.getAsJsonArray("timeout").add(timeout);
        }
        return objects;
    }

    /**
     * This has the same grouping as the thread-pool conversion, keyed by appName with the
     * "sessions" value.
     */
    private JsonObject convertSessionToJson(List<MonitorSnap> list) {
        JsonParser parser = new JsonParser();
        JsonObject objects = new JsonObject();
        for (MonitorSnap snap : list) {
            JsonArray arrays = parser.parse(snap.getContent()).getAsJsonArray();
            for (int i = 0; i < arrays.size(); i++) {
                JsonObject json = (JsonObject) arrays.get(i);
                String name = json.get("appName").getAsString();
                if (objects.has(name)) {
                    JsonArray array = new JsonArray();
                    array.add(json.get("timestamp"));
                    array.add(json.get("sessions"));

                    objects.getAsJsonArray(name).add(array);
                } else {
                    JsonArray array = new JsonArray();
                    array.add(json.get("timestamp"));
                    array.add(json.get("sessions"));

                    JsonArray sessions = new JsonArray();
                    sessions.add(array);
                    objects.add(name, sessions);
                }
            }
        }
        return objects;
    }

    /**
     * This has the same grouping again, keyed by datasourceName with the "use" value.
     */
    private JsonObject convertDatasourceToJson(List<MonitorSnap> list) {
        JsonParser parser = new JsonParser();
        JsonObject objects = new JsonObject();

        for (MonitorSnap snap : list) {
            JsonArray arrays = parser.parse(snap.getContent()).getAsJsonArray();
            for (int i = 0; i < arrays.size(); i++) {
                JsonObject json = (JsonObject) arrays.get(i);
                String name = json.get("datasourceName").getAsString();
                if (objects.has(name)) {
                    JsonArray array = new JsonArray();
                    array.add(json.get("timestamp"));
                    array.add(json.get("use"));

                    objects.getAsJsonArray(name).add(array);
                } else {
                    JsonArray array = new JsonArray();
                    array.add(json.get("timestamp"));
                    array.add(json.get("use"));

                    JsonArray datasource = new JsonArray();
                    datasource.add(array);

                    objects.add(name, datasource);
                }
            }
        }
        return objects;
    }

    /**
     * Each jvm snap must hold both "heap" and "nonheap" objects. If either is missing, the
     * following get call throws.
     */
    private JsonObject convertJVMToJson(List<MonitorSnap> list) {
        JsonParser parser = new JsonParser();
        JsonObject objects = new JsonObject();

        objects.add("heap", new JsonArray());
        objects.add("nonheap", new JsonArray());

        for (MonitorSnap snap : list) {
            JsonObject data = parser.parse(snap.getContent()).getAsJsonObject();
            // Each sub-object carries its own timestamp, so heap and nonheap points from one snap
            // may carry different times.
            JsonObject heap = (JsonObject) data.get("heap");
            JsonObject nonheap = (JsonObject) data.get("nonheap");

            JsonArray heapArray = new JsonArray();
            heapArray.add(heap.get("timestamp"));
            heapArray.add(heap.get("used"));
            objects.get("heap").getAsJsonArray().add(heapArray);

            JsonArray nonheapArray = new JsonArray();
            nonheapArray.add(nonheap.get("timestamp"));
            nonheapArray.add(nonheap.get("used"));

            objects.get("nonheap").getAsJsonArray().add(nonheapArray);
        }
        return objects;
    }

}
