/*
 * Keeps panels in a HashMap. updatePanelDatas overwrites any panel under the same key,
 * getMonitorPanel returns null for an unknown key, and getPanelDatas returns the live map, so
 * changes made through it change the registry.
 */
package com.fensalor.aasadmin.tools.common.monitor.impl;

import com.fensalor.aasadmin.tools.common.monitor.MonitorPanel;
import com.fensalor.aasadmin.tools.common.monitor.MonitorPanelListener;

import java.util.HashMap;
import java.util.Map;

public class MonitorPanelListenerImpl implements MonitorPanelListener {

    private Map<String,MonitorPanel> cacheMap = new HashMap<String, MonitorPanel>();

    public Map<String,MonitorPanel> getPanelDatas() {
        return cacheMap;
    }
    public void updatePanelDatas(String key, MonitorPanel data) {
        cacheMap.put(key, data);
    }

    @Override
    public MonitorPanel getMonitorPanel(String key) {
        return cacheMap.get(key);
    }
}
