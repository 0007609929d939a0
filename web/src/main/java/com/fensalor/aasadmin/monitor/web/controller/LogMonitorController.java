/*
 * Serves the log monitoring page and its AJAX endpoints. Live tailing is allowed only while a
 * WebConsoleHandlerModel is among the global log handlers. Each HTTP session gets its own
 * RealTimeLogCacheService listener, registered with RealTimeLogService under the session id. Pages
 * either poll that listener or stop it, and it is re-created on demand when missing. A separate
 * endpoint pages through log file content by time window, and another streams all log files as one
 * zip.
 */
package com.fensalor.aasadmin.monitor.web.controller;

import com.fensalor.aasadmin.core.server.log.LogConfigService;
import com.fensalor.aasadmin.core.server.log.RealTimeLogService;
import com.fensalor.aasadmin.core.server.log.model.LoggerHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.WebConsoleHandlerModel;
import com.fensalor.aasadmin.monitor.web.service.RealTimeLogCacheService;
import com.fensalor.aasadmin.monitor.web.vo.LogQueryParamBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/protect/logmonitor")
public class LogMonitorController {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogMonitorController.class);

    /**
     * Matches lines that start with a timestamp of a date, a space and hours:minutes. Only such
     * lines move displayEnd in viewLogByTime; other lines, such as continuation lines, are kept
     * with the line before them.
     */
    private static final String LOG_LINE_PREFIX = "[0-9]{4}-[01][0-9]-[0-3][0-9]\\s[0-2][0-9]:[0-5][0-9]:(.)*";

    /**
     * Default batch size when maxCount is empty or not a valid integer.
     */
    private static final int MAX_LOG_COUNT = 200;

    @Autowired
    private RealTimeLogService realTimeLogService;

    @Autowired
    private LogConfigService logConfigService;

    /**
     * 日志实时监控界面
     */
    @RequestMapping(value = "", method = RequestMethod.GET)
    public String index(Model m, HttpSession session) {
        boolean webConsoleLogEnabled = isWebConsoleEnabled();
        m.addAttribute("webConsoleLogEnabled", webConsoleLogEnabled);
        if (webConsoleLogEnabled) {
            // start() is called on every page load while the console is enabled, and a listener is
            // added only if this session has none yet.
            realTimeLogService.start();
            if (realTimeLogService.getLogListener(session.getId()) == null) {
                registerNewListener(session);
            }
        }
        return "log/logMonitor";
    }

    private RealTimeLogCacheService registerNewListener(HttpSession session) {
        RealTimeLogCacheService realTimeLogCacheService = new RealTimeLogCacheService();
        // The listener is keyed by session id both in the service and in this attribute, which
        // stopMonitor and the disabled branch of getRealTimeLog remove.
        session.setAttribute("REALTIME_LOG_LISTENER", session.getId());
        realTimeLogService.registerListener(session.getId(), realTimeLogCacheService);
        return realTimeLogCacheService;
    }

    /**
     * ajax请求实时获取日志记录
     */
    @RequestMapping(value = "getRealTimeLog", produces = "application/json; charset=utf-8", method = RequestMethod.GET)
    public @ResponseBody String getRealTimeLog(String maxCount, HttpSession session) {
        // Once the console handler is gone, the session's listener is dropped and the reply is a
        // JSON object with a "content" message instead of the usual array of lines.
        if (!isWebConsoleEnabled()) {
            realTimeLogService.unregisterListener(session.getId());
            session.removeAttribute("REALTIME_LOG_LISTENER");
            JsonObject result = new JsonObject();
            result.addProperty("content", "WEB控制台已被其他用户关闭，如需实时监控，请进入系统配置菜单重新开启");
            return result.toString();
        }
        RealTimeLogCacheService realTimeLogCacheService = (RealTimeLogCacheService) realTimeLogService
                .getLogListener(session.getId());
        // Polling after stopMonitor, or with no listener yet, registers a fresh one, so monitoring
        // resumes without reloading the page.
        if (realTimeLogCacheService == null) {
            realTimeLogCacheService = registerNewListener(session);
        }
        Gson g = new Gson();
        int max;
        try {
            // "50" gives 50; "abc" throws NumberFormatException, which is logged, and the batch
            // falls back to 200.
            max = StringUtils.isEmpty(maxCount) ? MAX_LOG_COUNT : Integer.valueOf(maxCount);
        } catch (Exception e) {
            LOGGER.error("获取实时日志异常", e);
            max = MAX_LOG_COUNT;
        }

        List<String> logs = realTimeLogCacheService.fetchLatestLogs(max);

        return g.toJson(logs);
    }

    /**
     * 停止实时日志监控
     */

    @RequestMapping(value = "stopMonitor", produces = "application/json; charset=utf-8", method = RequestMethod.GET)
    public @ResponseBody String stopMonitor(HttpSession session) {
        realTimeLogService.unregisterListener(session.getId());
        session.removeAttribute("REALTIME_LOG_LISTENER");
        JsonObject result = new JsonObject();
        result.addProperty("status", "success");
        return result.toString();
    }

    @RequestMapping(value = "viewLogByTime", produces = "application/json; charset=utf-8", method = RequestMethod.GET)
    public @ResponseBody String viewLogByTime(HttpServletRequest request) {
        LogQueryParamBean param = new LogQueryParamBean(request);
        Gson g = new Gson();
        Map<String, Object> result = new HashMap<String, Object>();
        List<String> logs = Collections.emptyList();
        Date displayStart = param.getDisplayStart();
        Date displayEnd = param.getDisplayEnd();
        // A fetch happens only when no end has been shown yet or the shown end is still before the
        // boundary; otherwise the response has an empty log list.
        if (displayEnd == null || displayEnd.before(param.getBoundaryEnd())) {
            // Later fetches start one minute after the last shown timestamp, which has minute
            // precision; if it was 10:05, the next fetch starts at 10:06.
            Date fetchTime = param.isFirstFetch() ? param.getBoundaryStart() : new Date(param.getDisplayEnd().getTime()
                    + 60000L);
            try {
                logs = logConfigService.fetchFileHandlerNextContent(fetchTime, param.getQueryWord());
            } catch (Exception e) {
                LOGGER.error("获取日志文件异常", e);
                result.put("content", "获取日志文件异常");
                return g.toJson(result);
            }
            if (displayStart == null) {
                displayStart = fetchTime;
            }
            List<String> resultLog = new LinkedList<String>();
            for (String log : logs) {
                // The first line stamped after boundaryEnd stops the loop and is left out, but
                // displayEnd already holds its time, so hasMore comes out false.
                if (log.matches(LOG_LINE_PREFIX)) {
                    try {
                        displayEnd = LogQueryParamBean.DATE_FORMAT.parse(log.substring(0, 16));
                        if (displayEnd.after(param.getBoundaryEnd())) {
                            break;
                        }
                    } catch (ParseException e) {
                        // A line that matches but fails to parse is still added and leaves
                        // displayEnd as it was.
                        LOGGER.error("获取日志异常", e);
                    }
                }
                resultLog.add(log);
            }
            logs = resultLog;
        }
        // If no fetched line carried a timestamp, the window counts as finished at the boundary
        // and hasMore is false.
        if (null == displayEnd) {
            displayEnd = param.getBoundaryEnd();
        }
        result.put("hasMore", displayEnd.before(param.getBoundaryEnd()));
        result.put("displayStart", LogQueryParamBean.DATE_FORMAT.format(displayStart));
        result.put("displayEnd", LogQueryParamBean.DATE_FORMAT.format(displayEnd));
        result.put("queryWord", param.getQueryWord());
        result.put("logs", logs);
        return g.toJson(result);
    }

    @RequestMapping("downloadLog")
    public void downloadLog(HttpServletResponse res) {
        OutputStream os = null;
        try {
            os = res.getOutputStream();
            // reset() clears any buffered output and headers before the attachment headers are
            // set; the stream obtained above is still used for writing.
            res.reset();
            // The file name carries the current time as 14 digits, yyyyMMddHHmmss.
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
            String filename = String.format("log-%s.zip", time);
            res.setHeader("Content-Disposition", "attachment; filename=" + filename);
            res.setHeader("X-Content-Type-Options", "nosniff");
            res.setHeader("X-XSS-Protection", "1; mode=block");
            res.setContentType("application/octet-stream; charset=utf-8");
            // The whole zip is held in memory as one byte array. If it cannot be built, the
            // attachment headers are dropped and the client gets status 500.
            os.write(logConfigService.fetchFileHandlerZipContent());
            os.flush();
        } catch (IOException e) {
            // An IOException is only logged, and the status and headers already set are left in
            // place.
            LOGGER.error("读取文件失败", e);
        } catch (Exception e) {
            LOGGER.error("读取文件失败", e);
            res.reset();
            res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LOGGER.error("关闭IO通道异常", e);
                }
            }
        }
    }

    /**
     * Any exception while reading the handlers counts as disabled, so a config read failure
     * switches off live monitoring rather than failing the request.
     */
    private boolean isWebConsoleEnabled() {
        try {
            List<LoggerHandlerModel> handlers = logConfigService.fetchGlobalHandlers();
            for (LoggerHandlerModel handler : handlers) {
                if (handler instanceof WebConsoleHandlerModel) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            LOGGER.error("fetchGlobalHandlers error.", e);
            return false;
        }
    }
}
