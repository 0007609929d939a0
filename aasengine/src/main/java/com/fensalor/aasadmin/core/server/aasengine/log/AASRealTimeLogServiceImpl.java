/*
 * Forwards the server's real-time log to registered listeners through JMX notifications from the
 * admin service MBean. start fetches the log encoding from that MBean and subscribes one
 * notification listener, which decodes each byte-array payload and passes the text to every entry
 * in the listener map. stop unsubscribes but keeps the map, so a later start resumes delivery to
 * listeners registered earlier.
 */
package com.fensalor.aasadmin.core.server.aasengine.log;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.server.log.RealTimeLogListener;
import com.fensalor.aasadmin.core.server.log.RealTimeLogService;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AASEngine的实时日志接口
 */
public class AASRealTimeLogServiceImpl extends AbstractJMXBasedService
	implements RealTimeLogService {
    private final static Logger LOGGER = LoggerFactory.getLogger(AASRealTimeLogServiceImpl.class);

    private MBeanServerConnection connection;
    private ObjectName aasAdminServiceObj;
    private String encoding;
    private NotificationListener listener;
    /**
     * Guards start against subscribing twice; it is set only after registration succeeds, so a
     * failed start can be retried.
     */
    private boolean hasListener = false;
    private Map<String,RealTimeLogListener> logListeners = new ConcurrentHashMap<String,RealTimeLogListener>();

    public void start(){
        if(hasListener){
            return;
        }

        connection = jmxFactory.getConnection();
        try{
            aasAdminServiceObj = new ObjectName("fensalor:name=admin,j2eeType=Service");
            // The encoding is read once per start and reused by every notification.
            encoding = (String) connection.invoke(aasAdminServiceObj, "fetchWebConsoleHandlerEncoding", new Object[]{}, new String[]{});
            listener = new NotificationListener() {
                @Override
                public void handleNotification(Notification notification, Object handback) {
                    // The log bytes travel as the notification source rather than its message or
                    // user data.
                    byte[] mes = (byte[])notification.getSource();
                    try{
                        String log = new String(mes,encoding);
                        Collection<RealTimeLogListener> listeners = logListeners.values();
                        for(RealTimeLogListener l : listeners){
                            l.handlerLog(log);
                        }
                    } catch (UnsupportedEncodingException e){
                        LOGGER.error("handle realtime log error, encoding unsupported",e);
                        // This exception is raised on the JMX notification thread, not in any
                        // caller of start.
                        throw new PlatformRuntimeException("M0009","handle realtime log error, encoding unsupported",e);
                    }
                }
            };
            connection.addNotificationListener(aasAdminServiceObj, listener, null, null);
            hasListener = true;
        }catch(Exception e){                                                            
			LOGGER.error(String.format("fail to start realtime log, invoke mbean '%s' error","fensalor:name=admin,j2eeType=Service"),e);
			throw new MBeanInvokeException(e,new Object[]{"fensalor:name=admin,j2eeType=Service"});
		}
    }

    public void stop(){
        try{
            if(hasListener){
                connection.removeNotificationListener(aasAdminServiceObj,listener);
            }
            // The flag is cleared even when removal fails, so the next start always re-subscribes.
            hasListener = false;
        }catch(Exception e){
            hasListener = false;
        }
    }

    public void registerListener(String listenerID, RealTimeLogListener listener){
        // A null listener is ignored, and a repeated ID replaces the earlier listener;
        // ConcurrentHashMap rejects a null ID with NullPointerException.
        if(listener != null){
            logListeners.put(listenerID,listener);
        }
    }

    public void unregisterListener(String listenerID){
        if(listenerID != null){
            logListeners.remove(listenerID);
        }
    }
    
    /**
     * A null ID throws NullPointerException here, since ConcurrentHashMap rejects null keys.
     */
    public RealTimeLogListener getLogListener(String listenerID){
        return logListeners.get(listenerID);
    }

}
