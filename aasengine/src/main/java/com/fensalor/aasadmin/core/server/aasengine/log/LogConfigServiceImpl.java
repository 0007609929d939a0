/*
 * Manages a remote server's logging configuration over JMX by invoking operations on one admin
 * MBean, reached through the connection from the inherited jmxFactory. Loggers, global handlers
 * and per-logger handlers can be read, added, modified and deleted. Handler settings travel as
 * Properties, built by handlerConfigToPro on the way out and turned back into models by
 * propertiesToHandlerConfig on the way in. Reads trim the logger name and map "default" to the
 * empty name, while writes and deletes send names as given. Log file content, a zip of it and the
 * client-IP VM option also go through the same MBean, and the class keeps no per-call state of its
 * own.
 */
package com.fensalor.aasadmin.core.server.aasengine.log;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.log.LogConfigService;
import com.fensalor.aasadmin.core.server.log.model.ConsoleHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.DateFileHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.FileHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.LoggerHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.LoggerModel;
import com.fensalor.aasadmin.core.server.log.model.SocketHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.WebConsoleHandlerModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;

/**
 * 日志配置信息管理接口
 */
public class LogConfigServiceImpl extends AbstractJMXBasedService implements LogConfigService {
    /**
     * Logger name that reads translate into the empty name before calling the MBean.
     */
    public static final String DEFAULT = "default";
    /**
     * Object name of the admin MBean used by every operation. handlerVMOptions uses it as a search
     * pattern, while the other calls pass it straight to invoke.
     */
    public static final String ADMIN_SERVICE_OBJECT_NAME = "fensalor:name=admin,j2eeType=Service";

    @Override
    public List<LoggerModel> fetchLoggers() {
    	// Two steps: the MBean lists the names, then each name is resolved through fetchLoger, so
    	// each name also goes through the trim and "default" mapping.
    	String[] names = (String[]) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                ADMIN_SERVICE_OBJECT_NAME, "fetchLoggerNames", new Object[]{});
        if (names == null) {
            // Immutable empty list. Otherwise the returned list is a fresh ArrayList.
            return Collections.emptyList();
        }
        List<LoggerModel> loggers = new ArrayList<LoggerModel>();
        for (String name : names) {
            // Costs one JMX call per logger name. Names whose lookup returns null are left out.
            LoggerModel logger = fetchLoger(name);
            if (logger != null) {
                loggers.add(logger);
            }
        }
        return loggers;
    }

    @Override
    public LoggerModel fetchLoger(String logerName) {
        // A null name returns null without contacting the MBean.
        if (logerName == null) {
            return null;
        }
        String name = logerName.trim();
        // After trimming, "default" is sent as the empty name. The returned model keeps the empty
        // name, not "default".
        name = name.equals(DEFAULT) ? "" : name;
        
    	// Example: "  app.web  " is sent as "app.web". A null reply means the MBean has no such
    	// logger, and the method returns null.
    	String attrs[][] = (String[][]) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                ADMIN_SERVICE_OBJECT_NAME, "fetchLoggerAttribute", new Object[]{name});

        if (attrs == null) {
            return null;
        }
        LoggerModel logger = new LoggerModel();
        logger.setName(name);
        // Each row is a key/value pair. The first row holds the level and the second the
        // parent-handler flag, so fewer than two rows throws ArrayIndexOutOfBoundsException.
        logger.setLevel(attrs[0][1]);
        // Boolean.valueOf yields true only for "true", ignoring case. Any other value means false.
        logger.setUseParentHandlers(Boolean.valueOf(attrs[1][1]));
        return logger;
    }

    @Override
    public boolean addLogger(LoggerModel loger) {
        // addLogger and modifyLogger share one path and differ only in the MBean operation they
        // name.
        return addOrModifyLogger("addLogger", loger);
    }

    @Override
    public boolean modifyLogger(LoggerModel loger) {
        return addOrModifyLogger("modifyLogger", loger);
    }


    @Override
    public boolean delLogger(String loggerName) {
        // The name is passed as given. Unlike the lookups, it is neither trimmed nor mapped from
        // "default".
        return removeResource("delLogger", new String[]{loggerName});
    }


    @Override
    public List<LoggerHandlerModel> fetchGlobalHandlers() {
        // Takes no arguments. Handlers whose class propertiesToHandlerConfig does not recognise
        // are left out of the result.
        return fetchHandlers("fetchGlobalHandlers", new Object[]{});
    }


    @Override
    public List<LoggerHandlerModel> fetchLoggerHandlers(String loggerName) {
        // A null name returns an immutable empty list with no JMX call, whereas a successful call
        // returns a mutable list from fetchHandlers.
        if (loggerName == null) {
            return getNonNULLList(null);
        }
        String name = loggerName.trim();
        name = name.equals(DEFAULT) ? "" : name;
        return fetchHandlers("fetchLoggerHandlers", new Object[]{name});
    }

    @Override
    public Boolean addGlobalHandler(LoggerHandlerModel handler) {
        return addOrModifyGlobalHandler(handler, "addGlobalHandler");
    }

    @Override
    public Boolean modifyGlobalHandler(LoggerHandlerModel handler) {
        return addOrModifyGlobalHandler(handler, "modifyGlobalHandler");
    }

    @Override
    public Boolean delGlobalHandler(String className) {
        // A null class name makes removeResource return false before any call is made.
        return removeResource("delGlobalHandler", new String[]{className});
    }

    @Override
    public Boolean addLoggerHandler(String loggerName, LoggerHandlerModel handler) {
        return addOrModifyHandler(loggerName, handler, "addLoggerHandler");
    }

    @Override
    public Boolean modifyLoggerHandler(String loggerName, LoggerHandlerModel handler) {
        return addOrModifyHandler(loggerName, handler, "modifyLoggerHandler");
    }

    @Override
    public Boolean delLoggerHandler(String loggerName, String handlerClassName) {
        // Both names must be non-null, or removeResource returns false without calling the MBean.
        return removeResource("delLoggerHandler", new String[]{loggerName, handlerClassName});
    }

    @Override
    public List<String> fetchFileHandlerNextContent(Date date, String queryWord) {
        // Date and query word are passed to the MBean as they are. A null reply becomes an empty
        // list.
        return fetchContent("fetchFileHandlerNextContent", date, queryWord);
    }

    @Override
    public List<String> fetchFileHandlerPreContent(Date date) {
        // The query word is always null for this operation.
        return fetchContent("fetchFileHandlerPreContent", date, null);
    }

    @Override
    public byte[] fetchFileHandlerZipContent() {
        // The reply is only cast. Unlike the list fetches, a null reply is not replaced by an
        // empty value.
        return (byte[]) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                ADMIN_SERVICE_OBJECT_NAME, "fetchFileHandlerZipContent", new Object[]{});
    }

    @Override
    public void setIsShowClientIP(boolean isShowIp) {
        // Read-modify-write of the whole option set, so other options are saved back unchanged. A
        // change made between the load and the save is overwritten.
        Properties pro = (Properties) handlerVMOptions("loadVMOptions", new Object[]{});
        // String.valueOf stores the flag as "true" or "false".
        pro.setProperty("fensalor.log.clientIP", String.valueOf(isShowIp));
        // The setter reads through loadVMOptions, while isLogShowClientIP reads through
        // fetchVMOptions. These are separate MBean operations.
        handlerVMOptions("saveVMOptions", new Object[]{pro});
    }

    @Override
    public boolean isLogShowClientIP() {
        Properties pro = (Properties) handlerVMOptions("fetchVMOptions", new Object[]{});
        String showIp = pro.getProperty("fensalor.log.clientIP");
        // A missing or blank option means false.
        if (StringUtils.isBlank(showIp)) {
            return false;
        }
        // Example: "TRUE" gives true, and "yes" or "1" give false.
        return Boolean.valueOf(showIp);
    }

    /**
     * 调用AdminService的方法 loadVMOptions fetchVMOptions saveVMOptions
     */
    protected Object handlerVMOptions(String operationName, Object[] params) {
        // Resolves the registered ObjectName by a search rather than passing the string name to
        // invoke, as the other methods do.
        Set<ObjectName> searchResult = MBeanInvokeUtils.searchObjectNames(jmxFactory.getConnection(), ADMIN_SERVICE_OBJECT_NAME);
        // Uses the first search match. An empty result makes next() throw NoSuchElementException.
        ObjectName adminServiceMBean = searchResult.iterator().next();
        return MBeanInvokeUtils.invoke(jmxFactory.getConnection(), adminServiceMBean, operationName, params);
    }


    /**
     * The empty list returned for null is immutable, so callers must not add to it.
     */
    protected static List<LoggerHandlerModel> getNonNULLList(List<LoggerHandlerModel> source) {
        // Used with fetchHandlers results and, on a null logger name, directly with null.
        if (source == null) {
            return Collections.emptyList();
        }
        return source;
    }

    /**
     * 将handler转换为Properties 用于jmx传递数据
     */
    protected Properties handlerConfigToPro(LoggerHandlerModel handler) {
        // Callers check handler for null first, because the first getter call below would throw on
        // null.
        Properties pro = new Properties();
        // Properties rejects null values, so every nullable string field is sent as the empty
        // string instead.
        pro.setProperty("class", handler.getClassName() == null ? "" : handler.getClassName());
        pro.setProperty("encoding", handler.getEncoding() == null ? "" : handler.getEncoding());
        pro.setProperty("filter", handler.getFilter() == null ? "" : handler.getFilter());
        pro.setProperty("formatter", handler.getFormatter() == null ? "" : handler.getFormatter());
        pro.setProperty("level", handler.getLevel() == null ? "" : handler.getLevel());
        // Numbers and booleans go through String.valueOf. For example, a count of 5 becomes "5"
        // and append false becomes "false".
        if (handler instanceof FileHandlerModel) {
            FileHandlerModel fConf = (FileHandlerModel) handler;
            pro.setProperty("pattern", fConf.getPattern() == null ? "" : fConf.getPattern());
            pro.setProperty("append", String.valueOf(fConf.getAppend()));
            pro.setProperty("count", String.valueOf(fConf.getCount()));
            pro.setProperty("limit", String.valueOf(fConf.getLimit()));
        }
        // Socket handlers add only host and port on top of the common keys.
        if (handler instanceof SocketHandlerModel) {
            SocketHandlerModel sConf = (SocketHandlerModel) handler;
            pro.setProperty("host", sConf.getHost() == null ? "" : sConf.getHost());
            pro.setProperty("port", String.valueOf(sConf.getPort()));
        }

        // Date-file handlers send "path" and "fileName" where FileHandler sends "pattern", and add
        // "strict".
        if (handler instanceof DateFileHandlerModel) {
            DateFileHandlerModel dConf = (DateFileHandlerModel) handler;
            pro.setProperty("path", dConf.getPath() == null ? "" : dConf.getPath());
            pro.setProperty("count", String.valueOf(dConf.getCount()));
            pro.setProperty("limit", String.valueOf(dConf.getLimit()));
            pro.setProperty("strict", String.valueOf(dConf.isStrict()));
            pro.setProperty("fileName", dConf.getFileName() == null ? "" : dConf.getFileName());
        }
        return pro;
    }


    /**
     * 将Properties转换为 LoggerHandlerModel对象，未知的handler类返回null
     */
    protected LoggerHandlerModel propertiesToHandlerConfig(Properties pro) {
        LoggerHandlerModel hConf = null;
        // Without a "class" key the entry cannot be typed and is skipped by the caller.
        String className = pro.getProperty("class");
        if (className == null) {
            return null;
        }
        // The class name must match one of these five exactly. Any other handler yields null and
        // is dropped by fetchHandlers.
        if ("java.util.logging.FileHandler".equals(className)) {
            hConf = new FileHandlerModel();
            hConf.setClassName("java.util.logging.FileHandler");
        }
        if ("com.fensalor.logging.ConsoleHandler".equals(className)) {
            hConf = new ConsoleHandlerModel();
            hConf.setClassName("com.fensalor.logging.ConsoleHandler");
        }
        if ("com.fensalor.tools.admin.WebConsoleHandler".equals(className)) {
            hConf = new WebConsoleHandlerModel();
            hConf.setClassName("com.fensalor.tools.admin.WebConsoleHandler");
        }
        if ("java.util.logging.SocketHandler".equals(className)) {
            hConf = new SocketHandlerModel();
            hConf.setClassName("java.util.logging.SocketHandler");
        }

        if ("com.fensalor.logging.DateFileHandler".equals(className)) {
            hConf = new DateFileHandlerModel();
            hConf.setClassName("com.fensalor.logging.DateFileHandler");
        }

        // Reached when the class name matched none of the five checks above.
        if (hConf == null) {
            return null;
        }

        // Keys that are absent leave the model's own defaults in place.
        if (pro.getProperty("encoding") != null) {
            hConf.setEncoding(pro.getProperty("encoding"));
        }
        if (pro.getProperty("filter") != null) {
            hConf.setFilter(pro.getProperty("filter"));
        }
        if (pro.getProperty("formatter") != null) {
            hConf.setFormatter(pro.getProperty("formatter"));
        }
        if (pro.getProperty("level") != null) {
            hConf.setLevel(pro.getProperty("level"));
        }
        if (hConf instanceof FileHandlerModel) {
            FileHandlerModel fConf = (FileHandlerModel) hConf;
            if (pro.getProperty("append") != null) {
                // Boolean.valueOf turns any text other than "true", in any case, into false.
                fConf.setAppend(Boolean.valueOf(pro.getProperty("append")));
            }
            if (pro.getProperty("limit") != null) {
                // A non-numeric value such as "10k" makes Integer.valueOf throw
                // NumberFormatException, which ends the whole fetchHandlers call rather than
                // skipping one handler.
                fConf.setLimit(Integer.valueOf(pro.getProperty("limit")));
            }
            if (pro.getProperty("count") != null) {
                fConf.setCount(Integer.valueOf(pro.getProperty("count")));
            }
            if (pro.getProperty("pattern") != null) {
                fConf.setPattern(pro.getProperty("pattern"));
            }
        }
        if (hConf instanceof SocketHandlerModel) {
            SocketHandlerModel sConf = (SocketHandlerModel) hConf;
            // Host is copied even when absent, so it may end up null.
            sConf.setHost(pro.getProperty("host"));
            if (pro.getProperty("port") != null) {
                // Port is parsed only when present, so an absent key keeps the model's default
                // port.
                sConf.setPort(Integer.valueOf(pro.getProperty("port")));
            }
        }
        if (hConf instanceof DateFileHandlerModel) {
            DateFileHandlerModel dConf = (DateFileHandlerModel) hConf;
            if (pro.getProperty("path") != null) {
                dConf.setPath(pro.getProperty("path"));
            }
            if (pro.getProperty("fileName") != null) {
                dConf.setFileName(pro.getProperty("fileName"));
            }
            if (pro.getProperty("limit") != null) {
                // Limit and count are read under the same keys as FileHandler, but here for the
                // date-file model.
                dConf.setLimit(Integer.valueOf(pro.getProperty("limit")));
            }
            if (pro.getProperty("count") != null) {
                dConf.setCount(Integer.valueOf(pro.getProperty("count")));
            }
            if (pro.getProperty("strict") != null) {
                // The strict flag becomes true only for "true", ignoring case.
                dConf.setStrict(Boolean.valueOf(pro.getProperty("strict")));
            }
        }
        return hConf;
    }

    /**
     * Shared delete path. A null array, or any null element such as {"app", null}, returns false
     * before any JMX call.
     */
    protected Boolean removeResource(String operationName, String[] params) {
        if (params == null) {
            return false;
        }
        for (String param : params) {
            if (param == null) {
                return false;
            }
        }
        // The String array itself is the parameter list, and the MBean's reply is cast to Boolean.
        return (Boolean) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                ADMIN_SERVICE_OBJECT_NAME, operationName, params);
    }

    protected Boolean addOrModifyLogger(String operationName, LoggerModel loger) {
        // A null model returns false with no call to the MBean.
        if (loger == null) {
            return false;
        }
        // Name, level and flag are sent unchanged, with no trim or "default" mapping.
        Object[] params = new Object[]{loger.getName(), loger.getLevel(), loger.isUseParentHandlers()};
        return (Boolean) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                ADMIN_SERVICE_OBJECT_NAME, operationName, params);
    }


    /**
     * The list is created before the call, so a null reply from the MBean still yields an empty
     * mutable list.
     */
    protected List<LoggerHandlerModel> fetchHandlers(String operationName, Object[] params) {
    	List<LoggerHandlerModel> handlers = new ArrayList<LoggerHandlerModel>();
        Properties[] pros = (Properties[]) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                ADMIN_SERVICE_OBJECT_NAME, operationName, params);
        if (pros != null) {
            for (Properties pro : pros) {
                // Each Properties entry is converted on its own, and a null conversion drops just
                // that entry.
                LoggerHandlerModel handler = propertiesToHandlerConfig(pro);
                if (handler != null) {
                    handlers.add(handler);
                }
            }
        }
        // handlers is never null here, so callers always get a mutable list.
        return getNonNULLList(handlers);
    }

    protected List<String> fetchContent(String operationName, Date date, String queryWord) {
    	// Parameter types are named explicitly because fetchFileHandlerPreContent passes a null
    	// query word, whose type cannot be read from the value.
    	List<String> result = (List<String>) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                ADMIN_SERVICE_OBJECT_NAME, operationName, new Object[]{date, queryWord},
                new String[]{Date.class.getName(), String.class.getName()});
        if (result == null) {
            // A null reply becomes an immutable empty list. Otherwise the MBean's list is returned
            // as it arrived.
            return Collections.emptyList();
        }
        return result;
    }

    /**
     * Global handlers go over as a single Properties argument with no logger name.
     */
    protected Boolean addOrModifyGlobalHandler(LoggerHandlerModel handler, String operationName) {
        // A null handler returns FALSE before handlerConfigToPro, which would otherwise throw on
        // it.
        if (handler == null) {
            return Boolean.FALSE;
        }
        Properties pro = handlerConfigToPro(handler);
        return (Boolean) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                ADMIN_SERVICE_OBJECT_NAME, operationName, new Object[]{pro});
    }

    /**
     * Same conversion as for global handlers, but the MBean receives the logger name followed by
     * the Properties.
     */
    protected Boolean addOrModifyHandler(String loggerName, LoggerHandlerModel handler, String operationName) {
        if (handler == null) {
            return Boolean.FALSE;
        }
        Properties pro = handlerConfigToPro(handler);
        // loggerName is sent unchanged, without the trim or "default" mapping used by
        // fetchLoggerHandlers.
        return (Boolean) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                ADMIN_SERVICE_OBJECT_NAME, operationName, new Object[]{loggerName, pro});
    }
}
