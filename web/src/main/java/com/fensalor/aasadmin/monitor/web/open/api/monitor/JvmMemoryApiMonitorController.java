/*
 * Exposes JVM memory figures as JSON for the front end. fetchJsonDatas reads stored memory samples
 * and emits one series of [HH:mm:ss, heap used in MB] points. list queries live heap and non-heap
 * use from VMMonitorService, adds one row per garbage collector from the platform MXBeans, and
 * returns all rows as Template entries in a GridDataModel. Byte counts are turned into megabytes
 * by integer division by UNITS_MB, so they are truncated to whole MB.
 */
package com.fensalor.aasadmin.monitor.web.open.api.monitor;

import com.fensalor.aasadmin.core.jvm.VMMonitorService;
import com.fensalor.aasadmin.core.jvm.model.JvmHeapMemeryInfo;
import com.fensalor.aasadmin.core.jvm.model.JvmNoHeapMemeryInfo;
import com.fensalor.aasadmin.core.jvm.model.VMemeryStatistics;
import com.fensalor.aasadmin.monitor.web.vo.GridDataModel;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataStoreService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * rest接口，前端使用
 *
 */
@RestController
@RequestMapping(value = "/open/api/monitor/memory")
public class JvmMemoryApiMonitorController {

    private static final Logger LOGGER = LoggerFactory.getLogger(JvmMemoryApiMonitorController.class);
    /**
     * Each request thread gets its own formatter, because SimpleDateFormat instances must not be
     * shared across threads.
     */
    private static final ThreadLocal<SimpleDateFormat> FORMATTER_SEC =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("HH:mm:ss"));
    /**
     * 1024 * 1024 = 1,048,576. For example, 157,286,400 bytes / UNITS_MB = 150, and 1,572,863
     * bytes gives 1, because long division truncates.
     */
    private final static long UNITS_MB = 1024 * 1024;
    /**
     * The qualifier selects the VM memory sample store; its elements are read as
     * VMemeryStatistics.
     */
    @Autowired
    @Qualifier("VMemeryMonitorDataStoreService")
    private MonitorDataStoreService dataService;

    @Autowired
    @Qualifier("com.fensalor.aasadmin.core.jvm.VMMonitorService")
    private VMMonitorService vmService;

    private Gson gson = new Gson();

    /**
     * 返回数据格式（已使用堆内存，单位MB）
     * [[[时间,y],[时间,y],...]]
     */
    @GetMapping(value = "refreshJsonDate", produces = {"application/json;charset=UTF-8"})
    public String fetchJsonDatas() {
        List<VMemeryStatistics> list = dataService.list(-1L, -1L);
        JsonArray dataArray = new JsonArray();

        // With no samples the response is still 200 "success", carrying an empty array.
        if (list == null || list.size() == 0) {
            return gson.toJson(new JsonMessage(200, "success", dataArray));
        } else {
            JsonArray jsonArray = new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                JsonArray useArray = new JsonArray();
                VMemeryStatistics m = list.get(i);
                // DateFormat.format(Object) accepts either a Date or a Number of epoch
                // milliseconds, so getTime() is passed straight through.
                useArray.add(new JsonPrimitive(FORMATTER_SEC.get().format(m.getTime())));
                useArray.add(new JsonPrimitive(m.getHeapMemoryUsed() / UNITS_MB));
                jsonArray.add(useArray);
            }
            // All points go into one inner array, so the response holds exactly one series.
            dataArray.add(jsonArray);
            return gson.toJson(new JsonMessage(200, "success", dataArray));
        }
    }

    /**
     * The JsonMessage object is returned as is and left to Spring's message converter, whereas
     * fetchJsonDatas returns a string already built by Gson.
     */
    @GetMapping(value = "list", produces = {"application/json;charset=UTF-8"})
    public JsonMessage list() {
        JvmHeapMemeryInfo heap = null;
        JvmNoHeapMemeryInfo nonHeap = null;
        // Both lookups share one try. If either throws PlatformRuntimeException, the method
        // returns 500 with an empty grid and logs no stack trace; other exception types propagate.
        try {
            heap = vmService.getJvmHeapMemeryInfo();
            nonHeap = vmService.getJvmNoHeapMemeryInfo();
        } catch (PlatformRuntimeException e) {
            LOGGER.error("fetch jvm data error!");
            return new JsonMessage(500, "failure", new GridDataModel());
        }

        List<Template> list = new ArrayList<>();
        // The value is a display string such as "150MB", built from whole megabytes.
        Template heapTemplate = new Template("堆内存", heap.getHeapMemoryUsed() / UNITS_MB + "MB", "当前服务器所在JAVA虚拟机已使用堆内存大小");
        Template nonHeapTemplate = new Template("非堆内存", nonHeap.getNonHeapMemoryUsed() / UNITS_MB + "MB", "当前服务器所在JAVA虚拟机已使用非堆内存大小");

        list.add(heapTemplate);
        list.add(nonHeapTemplate);

        // There is one row per collector the running JVM reports, so the row count depends on its
        // GC setup. Per the JDK, either counter may be -1 when the collector does not define it.
        for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
            Template gcTemplate = new Template("垃圾回收算法：" + gc.getName(), gc.getCollectionCount()
                    + "次，" + gc.getCollectionTime() + "毫秒",
                    "垃圾回收算法次数与垃圾回收算法所用时间");
            list.add(gcTemplate);
        }

        // The total equals the row count, 2 plus the number of collectors, so every row is on one
        // page.
        GridDataModel<Template> model = new GridDataModel<>(list, list.size());
        return new JsonMessage(200, "success", model);
    }

    /**
     * Holds one grid row of name, display value and description; the getters expose the fields for
     * serialisation.
     */
    protected static class Template {
        private String name;
        private String value;
        private String des;

        public Template(String name, String value, String des) {
            this.name = name;
            this.value = value;
            this.des = des;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}
