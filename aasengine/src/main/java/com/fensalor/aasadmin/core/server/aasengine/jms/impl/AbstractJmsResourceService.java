package com.fensalor.aasadmin.core.server.aasengine.jms.impl;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.aasengine.jms.AbstractResourceService;
import com.fensalor.aasadmin.core.server.jms.JmsConstant;
import com.fensalor.aasadmin.core.server.jms.JmsExistException;
import com.fensalor.aasadmin.core.server.jms.JmsOperationException;
import com.fensalor.aasadmin.core.server.jms.model.JMSResource;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * JMS配置抽象基类<br/>   
 * <b>功能：</b>处理JMS 资源（Queue、Topic和Connection Factory）的统一操作
 */
public abstract class AbstractJmsResourceService extends AbstractResourceService {
    /** Fensalor Server 连接工厂创建方法 */
    private static final String CREATE_CONNECTION_FACTORY = "createConnectionFactory";
    /** Fensalor Server 队列创建方法 */
    private static final String CREATE_QUEUE = "createQueue";
    /** Fensalor Server 主题创建方法 */
    private static final String CREATE_TOPIC = "createTopic";
    /** Jms 资源创建方法映射表 */
    protected static final Map<String,String> CREATE_MAP;

    static {
        // The keys must equal the serviceType strings the subclasses pass. An unknown type yields
        // a null operation name for the admin handle call.
        CREATE_MAP = new HashMap<String,String>();
        CREATE_MAP.put("JMSQueue", CREATE_QUEUE);
        CREATE_MAP.put("JMSTopic", CREATE_TOPIC);
        CREATE_MAP.put("JMSResource", CREATE_CONNECTION_FACTORY);
    }

    /**
     * 处理JMS资源操作
     * 
     * @param name JMS名称
     * @param serviceType 服务类型
     * @param operationName 操作名
     * 
     * @throws JmsOperationException jms资源操作异常
     */
    protected Object hande(String name, final String serviceType, final String operationName) {
        // Blank names fail before the try block, so they surface as IllegalArgumentException
        // rather than JmsOperationException.
        this.checkName(name);
        try {
            // The empty argument and signature arrays select the no-argument form of the
            // operation.
            return MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                                           JmsConstant.getServiceObject(serviceType, name),
                                           operationName,
                                           new Object[]{},
                                           new String[]{});
        } catch(Exception ex) {
            final String errorMsg = MessageFormat.format("{0} Jms name[{1}],serviceType[{2}] error.", operationName, name, serviceType);
            throw new JmsOperationException(errorMsg, ex);
        }
    }

    /**
     * 删除一个JMS资源
     * 
     * @param name JMS资源名称
     * @param serviceType JMS服务类型
     * 
     * @return 删除成功返回<tt>true</tt>
     * @throws JmsOperationException jms资源操作异常
     */
    protected final boolean removeResource(String name, final String serviceType) {
        this.checkName(name);
        try {
            // The admin MBean addresses the resource by the type prefix plus the name. The method
            // returns true or throws; it never returns false.
            this.handle(JmsConstant.getServicePrefix(serviceType) + name,
                        "remove",
                        new String[]{},
                        Locale.getDefault());
            return true;
        } catch(Exception ex) {
            final String errorMsg = MessageFormat.format("removeResource Jms name[{0}],serviceType[{1}] error.",name,serviceType);
            throw new JmsOperationException(errorMsg, ex);
        }
    }

    /**
     * 创建一个JMS资源，创建后立即重启使其生效
     * 
     * @param resName 资源名称
     * @param model 资源属性模型
     * @param serviceType 服务类型
     * 
     * @return 资源创建成功返回<tt>true</tt>
     * @throws JmsExistException Jms资源已经存在
     * @throws JNDINameExistsException JNDI名称已经存在
     * @throws JmsOperationException jms资源操作异常
     */
    protected boolean createResource(String resName, JMSResource model, String serviceType)
                      throws JmsExistException, JNDINameExistsException {
        // On creation the new resource is also restarted, so it takes effect at once.
        return this.saveOrUpdateResource(resName, model, Boolean.TRUE, Boolean.TRUE, serviceType);
    }

    /**
     * 修改JMS资源
     * 
     * @param resName 要修改的资源名称
     * @param model 修改后的资源属性模型
     * 
     * @return 成功返回<tt>true</tt>
     * @throws JmsExistException Jms资源已经存在
     * @throws JNDINameExistsException JNDI名称已经存在
     * @throws JmsOperationException jms资源操作异常
     */
    protected boolean modifyResource(String resName, JMSResource model, String serviceType)
                        throws JmsExistException, JNDINameExistsException {
        // Updates restart the resource as well. A restart follows every successful attribute
        // write.
        return this.saveOrUpdateResource(resName, model, Boolean.TRUE, Boolean.FALSE, serviceType);
    }

    /**
     * 修改Jms Resource
     * 
     * @param name Jms Resource名称
     * @param model Jms Resource配置模型
     * @param startAtOnce 配置修改完成后是否马上生效（启动当前的Jms Resource）
     * @param create true执行创建操作，false表示修改操作
     * @param serviceType Jms Resource服务类型
     * 
     * @return 操作成功返回true
     * @throws JmsExistException Jms Resource已经存在
     * @throws JNDINameExistsException JNDI名称已经存在
     * @throws JmsOperationException jms资源操作异常
     */
    private boolean saveOrUpdateResource(String name, JMSResource model,
                    boolean startAtOnce, boolean create, String serviceType)
                    throws JmsExistException, JNDINameExistsException {
        final Locale locale = Locale.getDefault();
        // The JNDI conflict is checked before resource existence. If both clash,
        // JNDINameExistsException is the one reported.
        final String jndiName = model.getJndiName();
        if(create) {
            // 检查JNDI名是否冲突
            if(this.isJNDINameExists(jndiName)) {
                throw new JNDINameExistsException(jndiName);
            }
            // 检测 Jms Resource是否存在
            if(this.isResouceExist(name, serviceType)) {
                throw new JmsExistException("Jms Name or JndiName already binded: '" + name + "'");
            }

            // The admin service first creates the resource under its name. That MBean must exist
            // before the attribute update below can target it.
            this.handle("jms", CREATE_MAP.get(serviceType), new String[]{name}, locale);
        }

        final String serviceObject = JmsConstant.getServiceObject(serviceType,name);
        // Nothing is rolled back. If this update or the restart fails after creation, the resource
        // stays created.
        MBeanInvokeUtils.updateMBeanAttributes(this.jmxFactory.getConnection(), serviceObject, model);

        // 更新属性后，重新启动服务
        if(startAtOnce) {
            this.hande(name, serviceType, "restart");
        }
        return true;
    }

    /**
     * 通过admin服务MBean处理Jms Resource配置操作
     * 
     * @param serviceName 服务对象名
     * @param configType 配置操作
     * @param configValues 配置内容
     * @param locale 本地化操作标志
     * 
     * @return MBean操作的执行结果
     * @throws JmsOperationException jms资源操作异常
     */
    protected final Object handle(final String serviceName, final String configType,
                                 final String[] configValues, final Locale locale) {
        // params and signature must line up one to one in type and order, or the MBean server
        // cannot resolve the handle operation.
        final Object[] params = new Object[]{serviceName, configType, configValues, locale};
        final String[] signature = new String[]{
                                        String.class.getName(),
                                        String.class.getName(),
                                        String[].class.getName(),
                                        Locale.class.getName()
                                   };
        // The locale sent is this JVM's default, taken by each caller from Locale.getDefault.
        return MBeanInvokeUtils.invoke(this.jmxFactory.getConnection(),
                                       "fensalor:name=admin,j2eeType=Service",
                                       "handle",
                                       params, 
                                       signature);
    }
}
