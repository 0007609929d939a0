/*
 * Keyed registry of MonitorPanel objects: read all, read one by key, or replace one.
 */
package com.fensalor.aasadmin.tools.common.monitor;

import java.util.Map;

public interface MonitorPanelListener {
    public Map<String,MonitorPanel> getPanelDatas();
    public void updatePanelDatas(String key,MonitorPanel data);
    public MonitorPanel getMonitorPanel(String key);

}
