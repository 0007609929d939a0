/*
 * Spring MVC controller for managing data sources: pages and JSON endpoints to list, create,
 * update, start, stop, restart, remove and test them, all delegated to DataSourceConfigService.
 * Test results are kept in the shared map WebConfig.datasourceStatesMap, keyed by data source name
 * with 1 for pass, 2 for fail and 0 for a blank test command. That map is written by testAllDS and
 * by the periodic task that refreshTime schedules, and index reads it to label each row. Every
 * form action ends on the list view, because buildModelAndView and buildErrorModelAndView call
 * index to refill the model.
 */
package com.fensalor.aasadmin.monitor.web.datasource;

import com.fensalor.aasadmin.core.server.aasengine.datasource.AASDSConfigModel;
import com.fensalor.aasadmin.core.server.config.model.AdvanceParamInfo;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigModel;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigService;
import com.fensalor.aasadmin.core.server.datasource.exception.DataSourceExistsException;
import com.fensalor.aasadmin.core.server.security.SecurityServerService;
import com.fensalor.aasadmin.monitor.web.listener.WebConfig;
import com.fensalor.aasadmin.monitor.web.utils.EncryptUtil;
import com.fensalor.aasadmin.monitor.web.vo.DataSourceConfigViewBean;
import com.fensalor.aasadmin.tools.common.utils.CopyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/protect/datasource")
public class DataSourceController {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataSourceController.class);
    /**
     * Supplies every list, get, create, update, start, stop, restart, remove and test call made by
     * this controller.
     */
    @Autowired
    private DataSourceConfigService dataSourceConfigService;
    /**
     * Used only by config, to list the users and groups that can be chosen for the data source
     * ACLs.
     */
    @Autowired
    private SecurityServerService securityUserService;
    /**
     * Gson instances are thread-safe, so one shared instance serves all JSON endpoints.
     */
    private Gson gson = new Gson();
    /**
     * System property holding the test interval in seconds; index turns it into milliseconds for
     * the page, and the scheduled task uses it as its period in seconds.
     */
    public static final String DATASOURCE_REFRESH_INTERVAL = "datasource.refresh.interval";

    @RequestMapping(value = "", method = RequestMethod.GET)
    public String index(Map<String, Object> model) {
        // Status codes are turned into labels here. An absent entry and any code other than 1 or
        // 2, including 0 for a blank command, show as unknown.
        List<DataSourceConfigModel> configs = dataSourceConfigService.listDataSource();
        for (DataSourceConfigModel config : configs) {
            Integer state = WebConfig.datasourceStatesMap.get(config.getName());
            if (null == state) {
                config.setTestCommandState("unknown");
            } else if (state == 1) {
                config.setTestCommandState("success");
            } else if (state == 2) {
                config.setTestCommandState("failure");
            } else {
                config.setTestCommandState("unknown");
            }
        }
        // The default of 30 seconds becomes 30000 milliseconds for the page's refresh timer.
        model.put("refreshTime", (Integer.parseInt(System.getProperty(DATASOURCE_REFRESH_INTERVAL, "30"))) * 1000);
        model.put("dsconfigs", configs);
        return "dataconfig/datasource";
    }

    @RequestMapping(value = "create", method = RequestMethod.GET)
    public String createPage() {
        return "dataconfig/create";
    }

    @RequestMapping(value = "createDataSource", method = RequestMethod.POST)
    public ModelAndView createDataSource(HttpServletRequest request) {
        // The request is parsed by DataSourceSupport and cast to the engine model, which
        // createDataSource passes to the service.
        AASDSConfigModel model = (AASDSConfigModel) DataSourceSupport.getDataSourceConfigModel(request);
        try {
            // The driver is checked before the service call, so a missing driver class is reported
            // by the ClassNotFoundException branch and nothing is saved.
            DataSourceSupport.checkDriver(model);
            dataSourceConfigService.createDataSource(model, true);
            return buildModelAndView(model.getName(), "新增");
        } catch (DataSourceExistsException e) {
            LOGGER.error("数据源/JNDI重命名", e);
            return buildErrorModelAndView("数据源/JNDI重命名!");
        } catch (ClassNotFoundException e) {
            String errorMsg = String.format("驱动类%s未找到", model.getDriverClassName());
            LOGGER.error(errorMsg, e);
            return buildErrorModelAndView(errorMsg);
        } catch (Exception e) {
            LOGGER.error("数据源保存错误", e);
            return buildErrorModelAndView("配置失败!");
            // 驱动包版本不兼容时可能会出现Error错误，所以在这里捕获此错误并显示给用户
        } catch (Error e) {
            LOGGER.error("配置错误:驱动包版本不兼容!", e);
            return buildErrorModelAndView("配置错误:驱动包版本不兼容!");
        }
    }

    @RequestMapping("refreshTimeIndex")
    public ModelAndView refreshTimeIndex(ModelAndView mv) {
        mv.setViewName("dataconfig/datasource-refresh");
        // Unlike index, this passes the raw property string in seconds, not milliseconds.
        mv.addObject("refreshTime", System.getProperty(DATASOURCE_REFRESH_INTERVAL, "30"));
        return mv;
    }

    @RequestMapping(value = "refreshTime", produces = "application/json; charset=UTF-8", method = RequestMethod.POST)
    @ResponseBody
    public synchronized String refreshTime(Integer datasourceRefreshTime) {
        JsonObject result = new JsonObject();
        boolean success = true;
        // Only positive values are stored. They go both to the live system property and through
        // WebConfig.saveDatasourceRefreshInterval.
        if (null != datasourceRefreshTime && datasourceRefreshTime > 0) {
            result.addProperty("content", "设置成功!");
            System.setProperty(DATASOURCE_REFRESH_INTERVAL, datasourceRefreshTime + "");
            WebConfig.saveDatasourceRefreshInterval(datasourceRefreshTime + "");
        } else {
            result.addProperty("content", "刷新时间格式不正确");
            success = false;
        }

        result.addProperty("status", success ? "success" : "failure");
        // The task is cancelled and rescheduled even when the value was rejected; cancel(true)
        // interrupts a test that is still running.
        if (null != WebConfig.future) {
            WebConfig.future.cancel(true);
        }
        // Each run rebuilds the status map from scratch. A data source with no test-command
        // property gets no entry, and retainAll then drops it, so index shows it as unknown.
        WebConfig.future = WebConfig.scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                List<DataSourceConfigModel> dataSourceConfigModelList = dataSourceConfigService.listDataSource();
                Map<String, Integer> map = new HashMap<>();
                if (null != dataSourceConfigModelList && dataSourceConfigModelList.size() > 0) {
                    for (DataSourceConfigModel model : dataSourceConfigModelList) {
                        try {
                            Map<String, String> connectionProperties = model.getConnectionProperties();
                            if (null != connectionProperties && connectionProperties.containsKey("test-command")) {
                                String sql = connectionProperties.get("test-command");
                                if (StringUtils.isNotBlank(sql)) {
                                    if (dataSourceConfigService.testDataSource(model.getName(), sql)) {
                                        map.put(model.getName(), 1);
                                    } else {
                                        map.put(model.getName(), 2);
                                    }
                                } else {
                                    map.put(model.getName(), 0);
                                }
                            }
                        } catch (Throwable t) {
                            map.put(model.getName(), 2);
                        }
                    }
                }
                // putAll followed by retainAll updates the shared map in place, without swapping
                // it for a new one. If the list is empty, retainAll clears the map.
                WebConfig.datasourceStatesMap.putAll(map);
                WebConfig.datasourceStatesMap.keySet().retainAll(map.keySet());
            }
        }, 1, Long.getLong(DATASOURCE_REFRESH_INTERVAL, 30), TimeUnit.SECONDS);

        return result.toString();
    }

    @RequestMapping(value = "updateDataSource", method = RequestMethod.POST)
    public ModelAndView updateDataSource(DataSourceConfigViewBean dsCfgBean, HttpServletRequest request) {
        String[] drivePaths = request.getParameterValues("driverClassPath");
        // The multi-valued driverClassPath parameter is joined into the single string the bean
        // stores.
        dsCfgBean.setDriverClassPath(DataSourceSupport.getDriverClass2String(drivePaths));
        AASDSConfigModel ds = (AASDSConfigModel) dataSourceConfigService.getDataSource(dsCfgBean.getName());
        if (ds != null) {
            // The edited bean fields are copied onto the stored model, which is then saved. A name
            // that matches no data source goes to the else branch and nothing is saved.
            CopyUtils.copyProperties(ds, dsCfgBean);
            String encryptPwd = ds.getPassword();
            HttpSession session = request.getSession();
            // The key is removed from the session before it is used, so it serves only one update.
            // If it is absent, the password is saved as copied, without decryption.
            String configKey = (String) session.getAttribute("configKey");
            session.removeAttribute("configKey");
            if (encryptPwd != null && configKey != null) {
                try {
                    // configKey is passed both as key and as IV. The decrypted text is trimmed
                    // before it is stored.
                    String decryptPwd = EncryptUtil.desEncrypt(encryptPwd, configKey, configKey);
                    if (decryptPwd != null) {
                        ds.setPassword(decryptPwd.trim());
                    }
                } catch (Exception e) {
                    LOGGER.error("数据源密码解密错误", e);
                    return buildErrorModelAndView("配置失败!");
                }
            }
            Map<String, String> filteredProperties = new HashMap<String, String>();
            // The pName/pValue pairs from the form replace the whole filtered-property map on each
            // update.
            fillProperties(request, filteredProperties);
            ds.setFilteredProperties(filteredProperties);

            String[] users = request.getParameterValues("users");
            // ACLs are replaced only when at least one value is submitted. An empty selection
            // leaves the stored user and group sets as they were.
            if (users != null && users.length > 0) {
                Set<String> userSet = new HashSet<String>();
                for (String u : users) {
                    userSet.add(u);
                }
                ds.setUserACL(userSet);
            }
            String[] groups = request.getParameterValues("groups");
            if (groups != null && groups.length > 0) {
                Set<String> groupSet = new HashSet<String>();
                for (String g : groups) {
                    groupSet.add(g);
                }
                ds.setGroupACL(groupSet);
            }

            try {
                DataSourceSupport.checkDriver(ds);
                dataSourceConfigService.updateDataSource(ds, true);
                return buildModelAndView(ds.getName(), "更新");
            } catch (Exception e) {
                LOGGER.error("数据源保存错误", e);
                return buildErrorModelAndView("配置失败!");
            } catch (Error e) {
                LOGGER.error("配置错误:驱动包版本不兼容!", e);
                return buildErrorModelAndView("配置错误:驱动包版本不兼容!");
            }
        } else {
            String name = null;
            try {
                // The name is URL-encoded for the error message using the request charset, or
                // UTF-8 if none is set. If the charset is unsupported, name stays null.
                name = URLEncoder.encode(StringUtils.defaultString(dsCfgBean.getName()), StringUtils.defaultIfEmpty(request.getCharacterEncoding(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            LOGGER.error("数据源保存错误，没有找到数据源：" + dsCfgBean.getName());
            return buildErrorModelAndView("数据源保存错误，没有找到数据源：" + name);
        }
    }

    /**
     * Pairs form fields by suffix. For example, pName3=maxWait and pValue3=5000 give maxWait→5000.
     * Only the first value of each pName is used, a missing pValue gives a null value, and a
     * duplicate name keeps whichever pair is iterated last.
     */
    protected void fillProperties(HttpServletRequest request, Map<String, String> filteredProperties) {
        Map<String, String[]> pMap = request.getParameterMap();
        for (Map.Entry<String, String[]> param : pMap.entrySet()) {
            if (param.getKey().startsWith("pName")) {
                if (param.getValue() != null && param.getValue().length > 0) {
                    filteredProperties.put(param.getValue()[0], request.getParameter(param.getKey().replace("pName", "pValue")));
                }
            }
        }
    }

    @RequestMapping(value = "removeDS", method = RequestMethod.GET)
    public ModelAndView removeDataSource(String dsName) {
        try {
            // Existence is checked first, so an unknown name gets the generic failure message
            // instead of whatever removeDataSource would throw.
            if (dataSourceConfigService.getDataSource(dsName) == null) {
                LOGGER.error("卸载失败，无法找到数据源：" + dsName);
                return buildErrorModelAndView("卸载失败!");
            } else {
                dataSourceConfigService.removeDataSource(dsName);
                return buildModelAndView(dsName, "卸载");
            }
        } catch (Exception e) {
            LOGGER.error("卸载错误", e);
            return buildErrorModelAndView("卸载失败!");
        }
    }

    @RequestMapping(value = "startDS", method = RequestMethod.GET)
    public ModelAndView startDataSource(String dsName) {
        try {
            dataSourceConfigService.startDataSource(dsName);
            return buildModelAndView(dsName, "启动");
        } catch (Exception e) {
            LOGGER.error("启动错误", e);
            return buildErrorModelAndView("启动失败!");
        }
    }

    @RequestMapping(value = "restartDS", method = RequestMethod.GET)
    public ModelAndView restartDataSource(String dsName) {
        try {
            dataSourceConfigService.restartDataSource(dsName);
            return buildModelAndView(dsName, "重启");
        } catch (Exception e) {
            LOGGER.error("重启错误", e);
            return buildErrorModelAndView("重启失败!");
        }
    }

    @RequestMapping(value = "stopDS", method = RequestMethod.GET)
    public ModelAndView stopDataSource(String dsName) {
        try {
            dataSourceConfigService.stopDataSource(dsName);
            return buildModelAndView(dsName, "停止");
        } catch (Exception e) {
            LOGGER.error("停止错误", e);
            return buildErrorModelAndView("停止失败!");
        }
    }

    @RequestMapping(value = "config", method = RequestMethod.GET)
    public String config(String dsName, Model m) {
        try {
            // A blank name renders the page with no attributes. A failure while loading is logged
            // and the page is still returned, possibly with only some attributes set.
            if (!StringUtils.isBlank(dsName)) {
                DataSourceConfigModel ds = dataSourceConfigService.getDataSource(dsName);
                m.addAttribute("ds", ds);
                // If getDataSource returns null, ds.getDriverClassPath throws here, and the catch
                // below logs it.
                m.addAttribute("drps", DataSourceSupport.getDriverClass2Array(ds.getDriverClassPath()));
                m.addAttribute("users", securityUserService.listUser());
                m.addAttribute("groups", securityUserService.listGroup());
            }
        } catch (Exception e) {
            LOGGER.error("配置错误", e);
        }
        return "dataconfig/config";
    }

    @RequestMapping(value = "testDS", produces = "application/json; charset=UTF-8", method = RequestMethod.POST)
    @ResponseBody
    public String testDS(String dsName, String testSQL) {
        JsonObject result = new JsonObject();
        boolean success = false;
        // The statement is validated before it reaches the service. A failed check returns status
        // failure with no call made.
        if (StringUtils.isBlank(dsName) || StringUtils.isBlank(testSQL) || !checkSelectSQL(testSQL)) {
            result.addProperty("content", "数据源错误或者测试语句不合法！");
        } else {
            try {
                // Any exception, not only an unknown name, is logged with the same not-exists
                // message, and its own message is returned as content.
                success = dataSourceConfigService.testDataSource(dsName, testSQL);
            } catch (Exception e) {
                LOGGER.warn(String.format("TestDS : data source [%s] not exists", dsName), e);
                result.addProperty("content", e.getMessage());
            }
        }
        result.addProperty("status", success ? "success" : "failure");
        return result.toString();
    }

    /**
     * Does the same work as the scheduled task, but once and synchronously. The shared map is
     * updated only when at least one data source exists, so with an empty list the old states
     * remain.
     */
    @RequestMapping(value = "testAllDS")
    @ResponseBody
    public String testAllDS() {
        JsonObject result = new JsonObject();
        List<DataSourceConfigModel> dataSourceConfigModelList = dataSourceConfigService.listDataSource();
        Map<String, Integer> map = new HashMap<>();
        if (null != dataSourceConfigModelList && dataSourceConfigModelList.size() > 0) {
            for (DataSourceConfigModel model : dataSourceConfigModelList) {
                try {
                    Map<String, String> connectionProperties = model.getConnectionProperties();
                    if (null != connectionProperties && connectionProperties.containsKey("test-command")) {
                        String sql = connectionProperties.get("test-command");
                        if (StringUtils.isNotBlank(sql)) {
                            if (dataSourceConfigService.testDataSource(model.getName(), sql)) {
                                map.put(model.getName(), 1);
                            } else {
                                map.put(model.getName(), 2);
                            }
                        } else {
                            map.put(model.getName(), 0);
                        }
                    }
                } catch (Throwable t) {
                    map.put(model.getName(), 2);
                }
            }
            WebConfig.datasourceStatesMap.putAll(map);
            WebConfig.datasourceStatesMap.keySet().retainAll(map.keySet());
        }
        // The status is always success; the results are read back through index, not from this
        // response.
        result.addProperty("status", "success");
        return result.toString();
    }

    /**
     * 根据数据库类型，返回所有可用的驱动
     */
    @RequestMapping(value = "dbtypelist", method = RequestMethod.GET)
    @ResponseBody
    public String dbDriver(String dname) {
        // A null dname makes Spring write no response body.
        if (dname == null) {
            return null;
        }
        return gson.toJson(DataSourceSupport.fetchDBDrivers(dname));
    }

    /**
     * 根据驱动名称返回连接URL和驱动类名
     * 
     * @param driverName
     * @return
     */
    @RequestMapping(value = "dblists", method = RequestMethod.GET)
    @ResponseBody
    public String dbUrl(String driverName) {
        if (StringUtils.isBlank(driverName)) {
            return null;
        }
        // The returned array is read as [url, driverClassName]. Both elements are expected to
        // exist.
        String[] url = DataSourceSupport.fetchDBUrl(driverName);
        JsonObject result = new JsonObject();
        result.addProperty("url", url[0]);
        result.addProperty("driverClassName", url[1]);
        return result.toString();
    }

    /**
     * 返回驱动参数
     * 
     * @param driverName
     * @return
     */
    @RequestMapping(value = "driverList", method = RequestMethod.GET)
    @ResponseBody
    public String getDriverParameters(String driverName) {
        return gson.toJson(DataSourceSupport.getDriverParameters(driverName));
    }

    /**
     * 根据驱动名称动态返回连接池 高级配置参数
     * 
     * @param driverName
     * @return
     */
    @RequestMapping(value = "dbAdvanceParam", method = RequestMethod.GET)
    @ResponseBody
    public String getAdvanceParam(String driverName) {
        AdvanceParamInfo paramInfo = new AdvanceParamInfo();
        Map<String, Object> maps = new HashMap<String, Object>();
        try {
            // Several driver names share one parameter set, looked up under the first name of each
            // group. An unmatched name returns the empty map "{}". A null name throws
            // NullPointerException in equals, which is caught below and also gives "{}".
            if (driverName.equals("ms1") || driverName.equals("ms2") || driverName.equals("ms3") || driverName.equals("ms4") || driverName.equals("ms9")) {
                maps = DataSourceSupport.getParam(paramInfo, "ms1");
            } else if (driverName.equals("ms5") || driverName.equals("ms6")) {
                maps = DataSourceSupport.getParam(paramInfo, "ms5");
            } else if (driverName.equals("ms7") || driverName.equals("ms8")) {
                maps = DataSourceSupport.getParam(paramInfo, "ms7");
            } else if (driverName.equals("oa1") || driverName.equals("oa2") || driverName.equals("oa3") || driverName.equals("oa4")) {
                maps = DataSourceSupport.getParam(paramInfo, "oa1");
            } else if (driverName.equals("oa5") || driverName.equals("oa6")) {
                maps = DataSourceSupport.getParam(paramInfo, "oa5");
            } else if (driverName.equals("db5") || driverName.equals("db6")) {
                maps = DataSourceSupport.getParam(paramInfo, "db5");
            }
        } catch (Exception e) {
            LOGGER.error(String.format("get advance params error : driverName [%s]", driverName), e);
        }
        return gson.toJson(maps);
    }

    /**
     * 根据选择的驱动类型动态设置端口
     * 
     * @param driverName
     * @return
     */
    @RequestMapping(value = "dbprot", method = RequestMethod.GET)
    @ResponseBody
    public String setPortByDs(String driverName) {
        // Serializes whatever DBHelper.getDbPort returns for the driver name as JSON.
        return gson.toJson(DBHelper.getDbPort(driverName));
    }

    private ModelAndView buildModelAndView(String dsName, String operation) {
        ModelAndView mv = new ModelAndView("dataconfig/datasource");
        mv.addObject("dsName", dsName);
        mv.addObject("operation", operation);
        // Calling index fills the same model with the list, the refresh time and the current test
        // states, so the result page is the refreshed list with a success notice.
        index(mv.getModel());
        return mv;
    }

    private ModelAndView buildErrorModelAndView(String errorMsg) {
        ModelAndView mv = new ModelAndView("dataconfig/datasource");
        mv.addObject("errorMsg", errorMsg);
        // The error message is shown on the same list view, refilled by index.
        index(mv.getModel());
        return mv;
    }

    private boolean checkSelectSQL(String sql) {
        // The statement is trimmed, lower-cased and stripped of trailing semicolons and
        // whitespace. For example, "SELECT 1 FROM dual;" becomes "select 1 from dual", which
        // passes.
        String normalized = sql.trim().toLowerCase().replaceFirst("[;\\s]+$", "");
        // A semicolon left after stripping rejects stacked statements, so "select 1; delete from
        // t" fails. The \b boundaries match only whole words, so a column such as updated_at is
        // still allowed.
        if (normalized.startsWith("select") && normalized.indexOf(';') < 0 && !normalized.matches("(?s).*\\b(delete|update|insert)\\b.*")) {
            return true;
        }
        return false;
    }
}
