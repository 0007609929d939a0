/*
 * Builds a session monitoring sample for every application by querying JMX for the WebModule
 * MBeans of each one. For each module it reads the J2EE "Stats" attribute and sums its session
 * statistics. Only the current session count and the high-water mark of each application go into
 * the returned SessionStatistics, keyed by application name. The application list comes from the
 * injected AppServerService, and the JMX connection comes from the jmxFactory that this class does
 * not declare.
 */
package com.fensalor.aasadmin.core.app.impl;

import com.fensalor.aasadmin.core.app.model.HttpSessionCountConfig;
import com.fensalor.aasadmin.core.app.model.SessionStatistics;
import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.app.AppServerService;
import com.fensalor.aasadmin.core.server.app.model.AppConfigModel;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;
import com.fensalor.aasadmin.tools.common.utils.CollectionUtils;

import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.Stats;

public class AppSessionMonitorServiceImpl extends AbstractJMXBasedService
                                   implements MonitorDataService {
  /**
   * Supplies the application list; it must be injected before getMonitorData runs.
   */
  private AppServerService appServerService;


  @Override
  public SessionStatistics getMonitorData() {
    List<? extends AppConfigModel> appList = appServerService.listApplications();
    // A null or empty application list yields null, not an empty statistics object, so callers
    // must handle null.
    if(appList != null && appList.size()>0){
      SessionStatistics statistics = new SessionStatistics(appList.size());
      for(AppConfigModel config :appList){
        String appName = config.getAppName();
        // The trailing ",*" makes this a pattern, so it matches WebModule MBeans with any further
        // key properties for the application.
        Set<ObjectName> objNames = searchObjectNames(jmxFactory.getConnection(),"j2ee:j2eeType=WebModule,J2EEApplication=" + appName + ",*");
        HttpSessionCountConfig sessionCount = fetchHttpSessionCountConfig(jmxFactory.getConnection(), appName, objNames);
        // Entries are keyed by application name, so a repeated name overwrites the earlier entry.
        // SessionModel is an inner class, so it is created through the statistics instance.
        statistics.monitors.put(appName,statistics.new SessionModel(appName, sessionCount.getSessionCount(), sessionCount.getHighWaterMark()));
      }
      return statistics;
    }
    return null;
  }

  /**
   * Sums the session statistics of all web modules of the application.
   */
  private HttpSessionCountConfig fetchHttpSessionCountConfig(MBeanServerConnection con,
                                                             String appName,Set<ObjectName> objNames ){
    // Each field starts at whatever HttpSessionCountConfig sets on construction, and every
    // module's value is added to it.
    HttpSessionCountConfig httpSessionCountConfig = new HttpSessionCountConfig();

    // Repeats the same pattern search when the caller passed no names or an empty set.
    if (CollectionUtils.isEmpty(objNames)) {
      objNames = MBeanInvokeUtils.searchObjectNames(con,
          "j2ee:j2eeType=WebModule,J2EEApplication=" + appName + ",*");
    }

    // No matching web modules means the freshly constructed, unsummed object is returned.
    if (CollectionUtils.isEmpty(objNames)) {
      return httpSessionCountConfig;
    }

    for (ObjectName objName : objNames) {
      // 当前在服务的Session的数量
      Stats httpSessionCountStats = (Stats) MBeanInvokeUtils.getMBeanAttribute(con,
          objName.toString(), "Stats");
      RangeStatistic sessionCount = (RangeStatistic) httpSessionCountStats
          .getStatistic("SessionCount");
      // Current counts add up across modules; modules with 3 and 5 live sessions give 8.
      httpSessionCountConfig
          .setSessionCount(sessionCount.getCurrent() + httpSessionCountConfig.getSessionCount());
      // 当前在服务的Session的最大数量
      httpSessionCountConfig.setHighWaterMark(sessionCount.getHighWaterMark()
          + httpSessionCountConfig.getHighWaterMark());
      // 当前在服务的Session的最小数量
      httpSessionCountConfig.setLowWaterMark(sessionCount.getLowWaterMark()
          + httpSessionCountConfig.getLowWaterMark());
      // 创建Session的数量
      CountStatistic sessionCreateCount = (CountStatistic) httpSessionCountStats
          .getStatistic("SessionCreateCount");
      httpSessionCountConfig.setSessionCreateCount(sessionCreateCount.getCount()
          + httpSessionCountConfig.getSessionCreateCount());
      // session销毁的数量
      CountStatistic sessionInvalidateCount = (CountStatistic) httpSessionCountStats
          .getStatistic("SessionInvalidateCount");
      // Create, invalidate and access counts are cumulative counters, added across modules in the
      // same way.
      httpSessionCountConfig.setSessionInvalidateCount(sessionInvalidateCount.getCount()
          + httpSessionCountConfig.getSessionInvalidateCount());
      // session次数的数量（包括创建与getSession的动作）
      CountStatistic sessionAccessCount = (CountStatistic) httpSessionCountStats
          .getStatistic("SessionAccessCount");
      httpSessionCountConfig.setSessionAccessCount(sessionAccessCount.getCount()
          + httpSessionCountConfig.getSessionAccessCount());
    }
    return httpSessionCountConfig;
  }
  /**
   * Static wrapper that forwards to MBeanInvokeUtils, so getMonitorData and
   * fetchHttpSessionCountConfig run the same query.
   */
  public static Set<ObjectName> searchObjectNames(MBeanServerConnection conn, String objectName) {
    return MBeanInvokeUtils.searchObjectNames(conn, objectName);
  }
  
  /**
   * Get the appServerService.
   *
   * @return the appServerService.
   */
  public AppServerService getAppServerService() {
    return appServerService;
  }

  
  public void setAppServerService(AppServerService appServerService) {
    this.appServerService = appServerService;
  }
  
}
