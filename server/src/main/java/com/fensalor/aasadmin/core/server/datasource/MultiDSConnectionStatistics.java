/*
 * Collects DSConnectionStatistics objects for several data sources in one HashMap with String
 * keys, as a MonitorData subtype.
 */
package com.fensalor.aasadmin.core.server.datasource;

import com.fensalor.aasadmin.tools.common.monitor.MonitorData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 多数据源监控数据
 */
public class MultiDSConnectionStatistics extends MonitorData {
    /**
     * The field is final but public, so its reference never changes while its entries can still be
     * changed through it directly.
     */
    public final Map<String, DSConnectionStatistics> monitors;
    
    /**
     * dsSize only sets the HashMap's initial capacity and does not limit its size; a negative
     * value makes the HashMap constructor throw IllegalArgumentException.
     */
    public MultiDSConnectionStatistics(int dsSize) {
        monitors = new HashMap<String, DSConnectionStatistics>(dsSize);
    }
    
    /**
     * Returns a read-only view: it shows later changes made through monitors, but put or remove on
     * it throws UnsupportedOperationException.
     */
    public Map<String, DSConnectionStatistics> getMonitors() {
        return Collections.unmodifiableMap(monitors);
    }
}
