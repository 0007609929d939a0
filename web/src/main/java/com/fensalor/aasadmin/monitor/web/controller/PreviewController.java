/*
 * Fills the model for the "preview" page with the OS configuration, the local application server
 * object, a yyyy-MM-dd formatter for the page to use, and the JVM's used and maximum non-heap
 * memory, both converted to megabytes.
 */
package com.fensalor.aasadmin.monitor.web.controller;

import com.fensalor.aasadmin.core.jvm.VMMonitorService;
import com.fensalor.aasadmin.core.jvm.model.JvmNoHeapMemeryInfo;
import com.fensalor.aasadmin.core.os.OSManagerService;
import com.fensalor.aasadmin.core.server.ApplicationServer;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/protect/preview")
public class PreviewController {

    /**
     * 1,048,576 bytes per MB. The divisions below are integer divisions, so 150,000,000 bytes
     * shows as 143.
     */
    private static final long UNITS_MB = 1024 * 1024;

    @Autowired
    @Qualifier("LocalAASServer")
    private ApplicationServer localServer;

    @Autowired
    private VMMonitorService vmService;

    @Autowired
    private OSManagerService osManagerService;

    @RequestMapping(value = "")
    public String loadPage(Map<String, Object> model) {
        model.put("osConfig", osManagerService.getOSConfig());
        model.put("server", localServer);
        model.put("dateFmt", new SimpleDateFormat("yyyy-MM-dd"));
        JvmNoHeapMemeryInfo nonHeap = vmService.getJvmNoHeapMemeryInfo();
        model.put("nonHeapMem", nonHeap.getNonHeapMemoryUsed() / UNITS_MB);
        model.put("maxNonHeapMem", nonHeap.getNonHeapMemoryMax() / UNITS_MB);
        return "preview";
    }
}
