/*
 * Contract for JVM snapshots: paged listing, creation by a numeric type, deletion by an id string,
 * lookup by id, collection of monitor data, and monitor snap queries between two string bounds.
 */
package com.fensalor.aasadmin.core.server.aasengine.snapshot;

import com.fensalor.aasadmin.core.server.Page;
import com.fensalor.aasadmin.core.server.entity.JvmSnap;
import com.fensalor.aasadmin.core.server.entity.MonitorSnap;

import java.util.List;

public interface JvmSnapService {

    /**
     * Both values are read from system properties once, when the interface loads.
     * Integer.getInteger falls back to 8000 and 15 when a property is missing or not an integer.
     */
    public static final Integer MONITOR_MAX_ROW = Integer.getInteger("com.fensalor.monitor.max.row", 8000);
    public static final Integer MONITOR_COLLECT_RATE = Integer.getInteger("com.fensalor.monitor.collect.rate", 15);

    Page<JvmSnap> list(int start, int limit);

    JvmSnap create(Integer type) throws Exception;

    List<JvmSnap> delete(String ids);

    JvmSnap get(Integer id);

    void getAndSaveMonitorData();

    List<MonitorSnap> findMonitorSnap(String start, String end);

}
