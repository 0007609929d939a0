/*
 * Exposes a JSON HTTP API under /open/api/datasource for listing, reading, creating, updating,
 * removing, starting, restarting, stopping and testing data sources. Each handler hands the work
 * to the injected DataSourceConfigService and wraps the result in a JsonMessage serialized by one
 * shared Gson. Exceptions are caught in each handler, logged, and returned as status 500 inside
 * the JSON body rather than thrown. Connection health lives in the shared
 * WebConfig.datasourceStatesMap, keyed by data source name with 1 for pass, 2 for fail and 0 for a
 * blank test command. testAllDS and the periodic task scheduled by refreshTime write that map, and
 * listDataSource reads it; refreshTime also replaces the shared WebConfig.future that holds the
 * periodic task.
 */
package com.fensalor.aasadmin.monitor.web.open.api.datasource;

import com.fensalor.aasadmin.core.server.aasengine.datasource.AASDSConfigModel;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigModel;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigService;
import com.fensalor.aasadmin.core.server.datasource.exception.DataSourceExistsException;
import com.fensalor.aasadmin.monitor.web.datasource.DataSourceSupport;
import com.fensalor.aasadmin.monitor.web.listener.WebConfig;
import com.fensalor.aasadmin.monitor.web.vo.DataSourceConfigViewBean;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;
import com.fensalor.aasadmin.tools.common.utils.CopyUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every endpoint returns a JSON string built with Gson, and the status inside JsonMessage is the
 * only result code these handlers set, since none of them touches the HTTP response.
 */
@RestController
@RequestMapping(value = "/open/api/datasource")
public class DataSourceApiController {

    private static final Logger LOGGER = LoggerFactory.getLogger(DataSourceApiController.class);

    @Autowired
    private DataSourceConfigService dataSourceConfigService;

    /**
     * Gson is thread-safe, so this one instance can be shared by concurrent requests.
     */
    private Gson gson = new Gson();

    /** 控制台界面上刷新间隔的系统属性名 */
    public static final String DATASOURCE_REFRESH_INTERVAL = "datasource.refresh.interval";

    /**
     * 查询所有的数据源列表
     */
    @GetMapping(value = "listDataSource", produces = "application/json;charset=UTF-8")
    public String index() {
        // State is looked up by name, so each source shows the latest result the health check
        // recorded for that name.
        List<DataSourceConfigModel> configs = dataSourceConfigService.listDataSource();
        for (DataSourceConfigModel config : configs) {
            Integer state = WebConfig.datasourceStatesMap.get(config.getName());
            // Mapping: null (no test-command key, or no check has run yet) and 0 (blank command)
            // show as unknown, 1 as success, 2 as failure; any other value also falls through to
            // unknown.
            if (null == state) {
                // 未配置可执行SQL，显示为灰色
                config.setTestCommandState("unknown");
                continue;
            }
            if (state == 1) {
                // 成功
                config.setTestCommandState("success");
                continue;
            }
            if (state == 2) {
                // 失败
                config.setTestCommandState("failure");
            } else {
                // 未配置可执行SQL，显示为灰色
                config.setTestCommandState("unknown");
            }
        }
        return gson.toJson(new JsonMessage(200, "success", configs));
    }

    /**
     * 查询数据源配置信息
     */
    @GetMapping(value = "queryDataSource", produces = "application/json;charset=UTF-8")
    public String config(String dsName) {
        // Blank names are rejected before the service is called, so whitespace-only input such as
        // "  " never reaches getDataSource.
        if (StringUtils.isBlank(dsName)) {
            return gson.toJson(new JsonMessage(500, "数据源名称为空!"));
        }
        // Any exception from the lookup is logged with its stack trace, but the caller only sees a
        // generic message.
        try {
            DataSourceConfigModel ds = dataSourceConfigService.getDataSource(dsName);
            return gson.toJson(new JsonMessage(200, "success", ds));
        } catch (Exception e) {
            LOGGER.error("配置错误", e);
            return gson.toJson(new JsonMessage(500, "获取数据源失败!"));
        }
    }

    /**
     * 新增数据源
     */
    @PostMapping(value = "createDataSource", produces = "application/json;charset=UTF-8")
    public String createDataSource(HttpServletRequest request) {
        AASDSConfigModel model = (AASDSConfigModel) DataSourceSupport.getDataSourceConfigModel(request);
        try {
            // The driver is checked before saving, so a missing driver class throws
            // ClassNotFoundException before createDataSource is called and nothing is stored.
            DataSourceSupport.checkDriver(model);
            // 重复名称判断isExist在方法里
            dataSourceConfigService.createDataSource(model, true);
            return gson.toJson(new JsonMessage(200, String.format("添加数据源%s成功!", model.getName())));
        } catch (DataSourceExistsException e) {
            LOGGER.error("数据源/JNDI重命名", e);
            return gson.toJson(new JsonMessage(500, "数据源/JNDI重命名!"));
        } catch (ClassNotFoundException e) {
            String errorMsg = String.format("驱动类%s未找到", model.getDriverClassName());
            LOGGER.error(errorMsg, e);
            return gson.toJson(new JsonMessage(500, errorMsg));
        } catch (Exception e) {
            LOGGER.error("数据源保存错误", e);
            return gson.toJson(new JsonMessage(500, "配置失败!"));
        } catch (Error e) {
            LOGGER.error("配置错误:驱动包版本不兼容!", e);
            return gson.toJson(new JsonMessage(500, "配置错误:驱动包版本不兼容!"));
        }
    }

    /**
     * 更新数据源
     */
    @PostMapping(value = "updateDataSource", produces = "application/json;charset=UTF-8")
    public String updateDataSource(DataSourceConfigViewBean dsCfgBean, HttpServletRequest request) {
        // driverClassPath may be sent several times; DataSourceSupport combines all the values
        // into the single string the bean stores.
        String[] drivePaths = request.getParameterValues("driverClassPath");
        dsCfgBean.setDriverClassPath(DataSourceSupport.getDriverClass2String(drivePaths));
        // 已有配置模型
        AASDSConfigModel ds = (AASDSConfigModel) dataSourceConfigService.getDataSource(dsCfgBean.getName());
        if (ds != null) {
            CopyUtils.copyProperties(ds, dsCfgBean);
            // Extra properties are rebuilt from this request alone and replace the previous map,
            // so a property left out of the form is dropped.
            Map<String, String> filteredProperties = new HashMap<String, String>();
            fillProperties(request, filteredProperties);
            ds.setFilteredProperties(filteredProperties);
            // userACL和groupACL(可以不配置)
            String[] users = request.getParameterValues("users");
            // ACLs are replaced only when the parameter is present; if no users or groups are
            // sent, ds keeps whatever ACL it already holds. Repeated values collapse in the set,
            // so users=a&users=a yields {a}.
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
                // The driver check and the update share one try, so a failing driver stops the
                // request before updateDataSource runs.
                DataSourceSupport.checkDriver(ds);
                dataSourceConfigService.updateDataSource(ds, true);
                return gson.toJson(new JsonMessage(200, String.format("更新数据源%s成功!", ds.getName())));
            } catch (Exception e) {
                LOGGER.error("数据源保存错误", e);
                return gson.toJson(new JsonMessage(500, "配置失败!"));
            } catch (Error e) {
                LOGGER.error("配置错误:驱动包版本不兼容!", e);
                return gson.toJson(new JsonMessage(500, "配置错误:驱动包版本不兼容!"));
            }
        }
        String name = null;
        try {
            // A null name becomes the empty string, then is URL-encoded with the request charset,
            // or UTF-8 when none is set, before it goes into the message.
            name = URLEncoder.encode(StringUtils.defaultString(dsCfgBean.getName()), StringUtils.defaultIfEmpty(request.getCharacterEncoding(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        LOGGER.error("数据源保存错误，没有找到数据源：" + dsCfgBean.getName());
        return gson.toJson(new JsonMessage(500, "数据源保存错误，没有找到数据源：" + name));
    }

    /**
     * Additional properties
     */
    protected void fillProperties(HttpServletRequest request, Map<String, String> filteredProperties) {
        // Form fields are paired by suffix: pName1=timeout with pValue1=30 puts timeout -> 30 into
        // the caller's map. Only the first value of a pName field is used as the key. A missing
        // pValue gives a null value, and when two pName fields carry the same key, the one met
        // later in map iteration wins.
        Map<String, String[]> pMap = request.getParameterMap();
        for (Map.Entry<String, String[]> param : pMap.entrySet()) {
            if (param.getKey().startsWith("pName") && param.getValue() != null && param.getValue().length > 0) {
                filteredProperties.put(param.getValue()[0],
                    request.getParameter(param.getKey().replace("pName", "pValue")));
            }
        }
    }

    /**
     * 删除数据源
     */
    @GetMapping(value = "removeDS", produces = "application/json;charset=UTF-8")
    public String removeDataSource(String dsName) {
        try {
            // Existence is checked first so an unknown name is logged as not found and
            // removeDataSource is not called.
            if (dataSourceConfigService.getDataSource(dsName) == null) {
                LOGGER.error("卸载失败，无法找到数据源：" + dsName);
                return gson.toJson(new JsonMessage(500, "卸载失败!"));
            }
            dataSourceConfigService.removeDataSource(dsName);
            return gson.toJson(new JsonMessage(200, String.format("卸载数据源%s成功!", dsName)));
        } catch (Exception e) {
            LOGGER.error("卸载错误", e);
            return gson.toJson(new JsonMessage(500, "卸载失败!"));
        }
    }

    /**
     * 启动数据源
     */
    @GetMapping(value = "startDS", produces = "application/json;charset=UTF-8")
    public String startDataSource(String dsName) {
        try {
            // Start, restart and stop pass the name straight to the service with no blank check;
            // any Exception becomes a generic failure message, while an Error is not caught.
            dataSourceConfigService.startDataSource(dsName);
            return gson.toJson(new JsonMessage(200, String.format("启动数据源%s成功!", dsName)));
        } catch (Exception e) {
            LOGGER.error("启动错误", e);
            return gson.toJson(new JsonMessage(500, "启动失败!"));
        }
    }

    /**
     * 重启数据源
     */
    @GetMapping(value = "restartDS", produces = "application/json;charset=UTF-8")
    public String restartDataSource(String dsName) {
        try {
            dataSourceConfigService.restartDataSource(dsName);
            return gson.toJson(new JsonMessage(200, String.format("重启数据源%s成功!", dsName)));
        } catch (Exception e) {
            LOGGER.error("重启错误", e);
            return gson.toJson(new JsonMessage(500, "重启失败!"));
        }
    }

    /**
     * 停止数据源
     */
    @GetMapping(value = "stopDS", produces = "application/json;charset=UTF-8")
    public String stopDataSource(String dsName) {
        try {
            dataSourceConfigService.stopDataSource(dsName);
            return gson.toJson(new JsonMessage(200, String.format("停止数据源%s成功!", dsName)));
        } catch (Exception e) {
            LOGGER.error("停止错误", e);
            return gson.toJson(new JsonMessage(500, "停止失败!"));
        }
    }

    /**
     * 设置数据源状态定期检查并返回结果
     */
    @PostMapping(value = "refreshTime", produces = "application/json;charset=UTF-8")
    public synchronized String refreshTime(final Integer datasourceRefreshTime) {
        JsonMessage result = new JsonMessage();
        boolean success = true;
        // Null, zero and negative values are rejected. A valid interval is stored as a system
        // property so Long.getLong below reads it back, and is saved through WebConfig for the
        // next start.
        if (null == datasourceRefreshTime || datasourceRefreshTime <= 0) {
            result.setMessage("刷新时间格式不正确");
            success = false;
        } else {

            result.setMessage("设置成功!");
            System.setProperty(DATASOURCE_REFRESH_INTERVAL, datasourceRefreshTime + "");
            // 写入文件，保存供下次使用
            WebConfig.saveDatasourceRefreshInterval(datasourceRefreshTime + "");
        }
        // The status is set only in the JSON body: 200 on success, 500 on rejected input.
        result.setStatus(success ? HttpServletResponse.SC_OK : HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

        // The method is synchronized so cancelling and rescheduling the shared future happen as
        // one step; two calls running at once could otherwise both schedule a task while only one
        // future is kept. cancel(true) also interrupts a check that is in progress.
        if (null != WebConfig.future) {
            WebConfig.future.cancel(true);
        }
        // 定时执行操作
        WebConfig.future = WebConfig.scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                List<DataSourceConfigModel> dataSourceConfigModelList = dataSourceConfigService.listDataSource();
                // 数据源名称和数据源状态的Map
                Map<String, Integer> map = new HashMap<String, Integer>();
                // Same classification as testAllDS: 1 when the test passes, 2 when it fails or
                // throws, 0 for a blank command, and no entry for sources without a test-command
                // key.
                if (null != dataSourceConfigModelList && dataSourceConfigModelList.size() > 0) {
                    for (DataSourceConfigModel model : dataSourceConfigModelList) {
                        // Throwable is caught per source, so one failing test, even an Error,
                        // marks only that source red and does not end the loop; an uncaught
                        // throwable would also suppress all later runs of a fixed-rate task.
                        try {
                            Map<String, String> connectionProperties = model.getConnectionProperties();
                            if (null != connectionProperties && connectionProperties.containsKey("test-command")) {
                                String sql = connectionProperties.get("test-command");
                                if (StringUtils.isNotBlank(sql)) {
                                    // 有测试命令，返回true表明成功，1
                                    if (dataSourceConfigService.testDataSource(model.getName(), sql)) {
                                        map.put(model.getName(), 1);
                                    } else {
                                        // 没有异常，但是测试没通过，为了和未配置的灰色区分开，设置2，红色
                                        map.put(model.getName(), 2);
                                    }
                                } else {
                                    // connectionProperties不为null但是“test-command”属性对应的SQL为空，显示为灰色
                                    map.put(model.getName(), 0);
                                }
                            }
                            // connectionProperties为null或者没有“test-command”属性的不处理
                        } catch (Throwable t) {
                            // 有异常那就红色吧
                            map.put(model.getName(), 2);
                        }
                    }
                }
                // The map is updated in place instead of cleared first: putAll overwrites, then
                // retainAll drops names missing from this run, such as removed sources or ones
                // without a test-command. When the list is empty, map is empty and this clears
                // every state.
                WebConfig.datasourceStatesMap.putAll(map);
                WebConfig.datasourceStatesMap.keySet().retainAll(map.keySet());
            }
        }, 1, Long.getLong(DATASOURCE_REFRESH_INTERVAL, 30L),
            TimeUnit.SECONDS);

        return gson.toJson(result);
    }

    /**
     * 测试数据源(public, 无session)
     * @param dsName 数据源名称
     * @param testSQL 测试语句
     * @return JSON
     */
    @GetMapping(value = "testDS", produces = "application/json;charset=UTF-8")
    public String testDS(String dsName, String testSQL) {
        JsonMessage result = new JsonMessage();
        boolean success = false;
        // isBlank is checked first, so checkSelectSQL never receives null, and only SQL that
        // passes checkSelectSQL reaches the service.
        if (StringUtils.isBlank(dsName) || StringUtils.isBlank(testSQL) || !checkSelectSQL(testSQL)) {
            result.setMessage("数据源错误或者测试语句不合法！");
        } else {
            try {
                // A false result and an exception both leave success false, giving status 500;
                // when an exception is thrown, its own message is returned.
                success = dataSourceConfigService.testDataSource(dsName, testSQL);
                result.setMessage(success ? "success" : "测试失败!");
            } catch (Exception e) {
                LOGGER.warn(String.format("TestDS : data source [%s] not exists", dsName), e);
                result.setMessage(e.getMessage());
            }
        }
        result.setStatus(success ? HttpServletResponse.SC_OK : HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        return gson.toJson(result);
    }

    /**
     * 测试所有数据源(public, 无session)
     * @return JSON
     */
    @GetMapping(value = "testAllDS", produces = "application/json;charset=UTF-8")
    public String testAllDS() {
        // Runs the same classification as the scheduled task, but synchronously on the request
        // thread, and answers 200 whatever the individual results are.
        List<DataSourceConfigModel> dataSourceConfigModelList = dataSourceConfigService.listDataSource();
        // 数据源名称和数据源状态的Map
        Map<String, Integer> map = new HashMap<String, Integer>();
        if (null != dataSourceConfigModelList && dataSourceConfigModelList.size() > 0) {
            for (DataSourceConfigModel model : dataSourceConfigModelList) {
                try {
                    Map<String, String> connectionProperties = model.getConnectionProperties();
                    if (null != connectionProperties && connectionProperties.containsKey("test-command")) {
                        String sql = connectionProperties.get("test-command");
                        if (StringUtils.isNotBlank(sql)) {
                            // 有测试命令，返回true表明成功，1
                            if (dataSourceConfigService.testDataSource(model.getName(), sql)) {
                                map.put(model.getName(), 1);
                            } else {
                                // 没有异常，但是测试没通过，为了和未配置的灰色区分开，设置2，红色
                                map.put(model.getName(), 2);
                            }
                        } else {
                            // connectionProperties不为null但是“test-command”属性对应的SQL为空，显示为灰色
                            map.put(model.getName(), 0);
                        }
                    }
                    // connectionProperties为null或者没有“test-command”属性的不处理
                } catch (Throwable t) {
                    // 有异常那就红色吧
                    map.put(model.getName(), 2);
                }
            }
            // Unlike the scheduled task, this update sits inside the non-empty check, so an empty
            // list leaves the existing states untouched.
            WebConfig.datasourceStatesMap.putAll(map);
            WebConfig.datasourceStatesMap.keySet().retainAll(map.keySet());
        }
        return gson.toJson(new JsonMessage(200, "success"));
    }

    /**
     * 仅支持select
     */
    private boolean checkSelectSQL(String sql) {
        // Lowercasing makes the keyword checks case-insensitive. Trailing semicolons are stripped
        // one at a time, with any whitespace between them, so "SELECT 1 ; ;" becomes "select 1".
        String normalized = sql.trim().toLowerCase();
        while (normalized.endsWith(";")) {
            normalized = normalized.substring(0, normalized.length() - 1).trim();
        }
        // Any semicolon left after stripping fails the check, so "select 1; drop table t" is
        // rejected. \b means only whole words count: "select * from updates" passes, while "select
        // 1 where x = 'delete'" fails because the quote is a non-word character. (?s) lets . match
        // newlines, so a keyword on a later line is still found.
        return normalized.startsWith("select")
            && normalized.indexOf(';') < 0
            && !normalized.matches("(?s).*\\b(delete|update|insert)\\b.*");
    }
}
