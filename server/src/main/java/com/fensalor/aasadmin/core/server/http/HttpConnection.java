/*
 * MonitorData subtype with two HTTP connection figures, current and maximum count. Each is
 * annotated with an MBeanAttribute name only, with no readOnly = true, unlike the datasource
 * statistics classes.
 */
package com.fensalor.aasadmin.core.server.http;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;
import com.fensalor.aasadmin.tools.common.monitor.MonitorData;

public class HttpConnection extends MonitorData {

    @MBeanAttribute("ConnectionCount")
    private int connectionCount;
    @MBeanAttribute("MaxConnectionCount")
    private int maxConnectionCount;

    public int getConnectionCount() {
        return connectionCount;
    }

    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    public int getMaxConnectionCount() {
        return maxConnectionCount;
    }

    public void setMaxConnectionCount(int maxConnectionCount) {
        this.maxConnectionCount = maxConnectionCount;
    }
    
    
}
