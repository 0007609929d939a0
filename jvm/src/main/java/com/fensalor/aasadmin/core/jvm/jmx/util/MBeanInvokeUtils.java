package com.fensalor.aasadmin.core.jvm.jmx.util;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttributeField;
import com.fensalor.aasadmin.core.jvm.jmx.exception.InvalidMBeanAttributeValueException;
import com.fensalor.aasadmin.core.jvm.jmx.exception.JMXConnectionException;
import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanAttributeNotFoundException;
import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanNotFoundException;
import com.fensalor.aasadmin.core.jvm.jmx.exception.MultiMBeanFoundException;
import com.fensalor.aasadmin.tools.common.utils.CollectionUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.FieldUtils;

/**
 * These are static helpers that turn JMX checked exceptions into this package's unchecked
 * exceptions or IllegalArgumentException.
 */
public final class MBeanInvokeUtils {

    /**
     * There are no instances; every member is static.
     */
    private MBeanInvokeUtils() {
    }

    /**
     * 构造JMX框架下的MBean名称
     *
     * @param objectName MBean名称
     * @return JMX框架的MBean名称
     * @throws IllegalArgumentException 当objectName为空,或者objectName格式无效时,则抛出此异常
     */
    public static ObjectName buildObjectName(String objectName) {
        try {
            // The ObjectName constructor throws NullPointerException for a null name. Both
            // failures become IllegalArgumentException, so callers see one exception type for bad
            // input.
            return new ObjectName(objectName);
        } catch (MalformedObjectNameException e) {
            throw new IllegalArgumentException(e);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 检测objectName是否注册在connection下.
     *
     * @param connection JMX连接
     * @param objectName MBean名称
     * @return 如果为true则表示注册,否则表示没有注册
     * @throws IllegalArgumentException 当objectName或connection为空时,则抛出此异常,或者objectName格式无效
     * @throws JMXConnectionException   当JMX操作执行是失败时,则抛出此异常
     */
    public static boolean isRegistered(MBeanServerConnection connection,
                                       String objectName) {
        if (StringUtils.isBlank(objectName))
            throw new IllegalArgumentException("param instance invalid");
        try {
            ObjectName objName = buildObjectName(objectName);
            // A null connection throws NullPointerException here, and the catch below reports it
            // as IllegalArgumentException.
            return connection.isRegistered(objName);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new JMXConnectionException(e);
        }
    }

    /**
     * 查询MBeanServerConnection上匹配objectNameExpr名称的JMX对象.
     *
     * @param connection     MBeanServerConnection
     * @param objectNameExpr MBean名称表达式
     * @return 所有的MBean对象名称
     * @throws IllegalArgumentException 当connection为空时,则抛出此异常
     * @throws JMXConnectionException   当JMX操作执行是失败时,则抛出此异常
     */
    public static Set<ObjectName> searchObjectNames(MBeanServerConnection connection,
                                                    String objectNameExpr) {
        if (connection == null)
            throw new IllegalArgumentException("param connection is null");
        // This runs outside the try, so a malformed or null expression throws
        // IllegalArgumentException, not JMXConnectionException.
        ObjectName objName = buildObjectName(objectNameExpr);
        try {
            // The null query means only the name pattern filters the MBeans. Callers call
            // isEmpty() and iterate the returned set without a null check.
            return CollectionUtils.getNonNullSet(connection.queryNames(objName, null));
        } catch (IOException e) {
            throw new JMXConnectionException(e);
        }
    }

    /**
     * 查询MBeanServerConnection上匹配objectNameExpr名称的JMX对象,
     * 并排除name属性在excludes中的对象.
     *
     * @param connection     MBeanServerConnection
     * @param objectNameExpr MBean名称表达式
     * @param excludes       需要排除的name属性值
     * @return 所有的MBean对象名称
     * @throws IllegalArgumentException 当connection为空时,则抛出此异常
     * @throws JMXConnectionException   当JMX操作执行是失败时,则抛出此异常
     */
    public static Set<ObjectName> searchObjectNames(MBeanServerConnection connection,
                                                    String objectNameExpr,
                                                    Collection<String> excludes) {
        // A null or empty excludes falls through to the plain query.
        if (excludes != null && !excludes.isEmpty()) {
            Set<ObjectName> found = searchObjectNames(connection, objectNameExpr);
            Set<ObjectName> result = new HashSet<>();
            for (ObjectName objName : found) {
                // getKeyProperty returns null when the name has no "name" key. Such MBeans are
                // kept unless excludes contains null.
                if (excludes.contains(objName.getKeyProperty("name")))
                    continue;
                result.add(objName);
            }
            return CollectionUtils.getNonNullSet(result);
        }
        return searchObjectNames(connection, objectNameExpr);
    }

    /**
     * 查询MBeanServerConnection上匹配objectNameExpr名称的JMX对象.
     * <p/>
     * 1.如果能查询到MBean对象,则返回该objectNameExpr对应的MBean名称,否则当查询结果不唯一时,则抛出MultiMBeanFoundException异常.
     * <p/>
     * 2.只有在确保查询结果唯一的情况下才能调用此方法.
     *
     * @param connection     MBeanServerConnection
     * @param objectNameExpr MBean名称表达式
     * @return MBean对象名称
     * @throws MultiMBeanFoundException 当objectName匹配到多个MBean名称时,则抛出此异常
     * @throws MBeanNotFoundException   当查询不到结果时,则抛出此异常
     * @throws IllegalArgumentException  当connection为空时,则抛出此异常
     * @throws JMXConnectionException    当JMX操作执行是失败时,则抛出此异常
     */
    public static ObjectName searchUniqueObjectName(MBeanServerConnection connection,
                                                    String objectNameExpr) {
        // A pattern expression can match several MBeans. Exactly one match is required, and that
        // check makes the iterator().next() call below always succeed.
        Set<ObjectName> objectNames = searchObjectNames(connection, objectNameExpr);
        if (objectNames.isEmpty()) {
            throw new MBeanNotFoundException(objectNameExpr);
        } else if (objectNames.size() > 1) {
            throw new MultiMBeanFoundException(objectNameExpr);
        }
        return objectNames.iterator().next();
    }


    /**
     * 查询MBean对象中的某个属性的值.
     *
     * @param connection
     * @param objectName MBean对象名称.只能为匹配一个MBean对象,否则抛出此异常
     * @param attName    MBean对象中的某个属性
     * @return MBean对象中的某个属性的值.
     * @throws IllegalArgumentException            当参数attName为空时,则抛出此异常,
     *                                             或者objectName为空或者objectName匹配到多个MBean对象时,则抛出此异常
     * @throws MBeanAttributeNotFoundException     当MBean对象没有匹配的属性attName时,则抛出此异常
     * @throws MultiMBeanFoundException            当objectName匹配多个MBean对象时,则抛出此异常
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MBeanInvokeException                当JMX方法调用失败时,则抛出此异常
     * @throws JMXConnectionException              当JMX连接失败时,则抛出此异常
     */
    public static Object getMBeanAttribute(MBeanServerConnection connection,
                                           String objectName,
                                           String attName) {
        // The name is checked before the remote lookup, so a blank attribute fails without a round
        // trip.
        if (StringUtils.isBlank(attName))
            throw new IllegalArgumentException("param attName is null");
        ObjectName objName = searchUniqueObjectName(connection, objectName);
        try {
            return connection.getAttribute(objName, attName);
        } catch (AttributeNotFoundException e) {
            throw new MBeanAttributeNotFoundException(e, objectName, attName);
        } catch (InstanceNotFoundException e) {
            // This can still occur when the MBean is unregistered between the lookup and this
            // call.
            throw new MBeanNotFoundException(e, objectName);
        } catch (MBeanException e) {
            throw new MBeanInvokeException(e, new Object[]{objectName});
        } catch (ReflectionException e) {
            throw new MBeanInvokeException(e, new Object[]{objectName});
        } catch (IOException e) {
            throw new JMXConnectionException(e);
        } catch (RuntimeOperationsException e) {
            // The server reports invalid arguments, such as a null attribute name, as
            // RuntimeOperationsException. It is mapped to the same exception the local checks
            // throw.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 查询MBean对象中的某组属性的值.
     *
     * @param connection MBeanServerConnection
     * @param objectName MBean对象名称.只能为匹配一个MBean对象,否则抛出此异常
     * @param attNames   MBean对象中的某组属性
     * @return 如果返回属性值的个数为0, 则表示attNames均无效
     * @throws IllegalArgumentException            当attNames为空时,则抛出此异常
     * @throws JMXConnectionException              当JMX连接失败时,则抛出此异常
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MultiMBeanFoundException            当objectName匹配多个MBean对象时,则抛出此异常
     * @throws MBeanInvokeException                当JMX方法调用失败时,则抛出此异常
     */
    public static AttributeList getMBeanAttributes(MBeanServerConnection connection,
                                                   String objectName,
                                                   String[] attNames) {
        // The name is resolved to a single MBean first, so a multi-match is rejected before any
        // attributes are fetched.
        return getMBeanAttributes(connection, searchUniqueObjectName(connection, objectName), attNames);
    }

    /**
     * 查询MBean对象中的某组属性的值.
     *
     * @param connection MBeanServerConnection
     * @param objectName MBean对象名称
     * @param attNames
     * @return 如果返回属性值的个数为0, 则表示attNames均无效
     * @throws IllegalArgumentException            当attNames为空时,则抛出此异常
     * @throws JMXConnectionException              当JMX连接失败时,则抛出此异常
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MBeanInvokeException                当JMX方法调用失败时,则抛出此异常
     */
    public static AttributeList getMBeanAttributes(MBeanServerConnection connection,
                                                   ObjectName objectName,
                                                   String[] attNames) {
        // An empty collection in the Collection overloads becomes a zero-length array and is
        // rejected here as well.
        if (attNames == null || attNames.length == 0)
            throw new IllegalArgumentException("param attName invalid");
        try {
            // JMX getAttributes leaves out attributes it cannot read instead of failing. That is
            // why the result may hold fewer entries than attNames, down to zero.
            return connection.getAttributes(objectName, attNames);
        } catch (IOException e) {
            throw new JMXConnectionException(e);
        } catch (InstanceNotFoundException e) {
            throw new MBeanNotFoundException(e, objectName.toString());
        } catch (ReflectionException e) {
            throw new MBeanInvokeException(e, new Object[]{objectName});
        } catch (RuntimeOperationsException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 查询MBean对象中的某组属性的值.
     *
     * @param connection MBeanServerConnection
     * @param objectName MBean对象名称.只能为匹配一个MBean对象,否则抛出此异常
     * @param attNames   MBean对象中的某组属性
     * @return 如果返回属性值的个数为0, 则表示attNames均无效
     * @throws IllegalArgumentException            当attNames为空时,则抛出此异常
     * @throws JMXConnectionException              当JMX连接失败时,则抛出此异常
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MultiMBeanFoundException            当objectName匹配多个MBean对象时,则抛出此异常
     * @throws MBeanInvokeException                当JMX方法调用失败时,则抛出此异常
     */
    public static AttributeList getMBeanAttributes(MBeanServerConnection connection,
                                                   String objectName,
                                                   Collection<String> attNames) {
        if (attNames == null)
            throw new IllegalArgumentException("param attName invalid");
        return getMBeanAttributes(connection, objectName, attNames.toArray(new String[0]));
    }

    /**
     * 查询MBean对象中的某组属性的值.
     *
     * @param connection MBeanServerConnection
     * @param objectName MBean对象名称
     * @param attNames   MBean对象中的某组属性
     * @return 如果返回属性值的个数为0, 则表示attNames均无效
     * @throws IllegalArgumentException            当attNames为空时,则抛出此异常
     * @throws JMXConnectionException              当JMX连接失败时,则抛出此异常
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MBeanInvokeException                当JMX方法调用失败时,则抛出此异常
     */
    public static AttributeList getMBeanAttributes(MBeanServerConnection connection,
                                                   ObjectName objectName,
                                                   Collection<String> attNames) {
        if (attNames == null)
            throw new IllegalArgumentException("param attName invalid");
        return getMBeanAttributes(connection, objectName, attNames.toArray(new String[0]));
    }

    /**
     * This behaves the same as the ObjectName and Collection overload of getMBeanAttributes.
     */
    public static AttributeList getMBeanAttributesByObjectName(MBeanServerConnection connection,
                                                               ObjectName objectName,
                                                               Collection<String> attNames) {
        if (attNames == null)
            throw new IllegalArgumentException("param attName invalid");
        return getMBeanAttributes(connection, objectName, attNames.toArray(new String[0]));
    }

    /**
     * 查询MBean对象中的某组属性的值.
     *
     * @param connection MBeanServerConnection
     * @param objectName MBean对象名称.只能为匹配一个MBean对象,否则抛出此异常
     * @param type       属性值所匹配的类型.该类型中定义了MBean对象中的哪些属性值
     * @param <T>
     * @return type类型的实例
     * @throws IllegalArgumentException            当type为空或者objectName为空,或者objectName匹配到多个MBean对象
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MultiMBeanFoundException            当objectName匹配多个MBean对象时,则抛出此异常
     * @throws MBeanInvokeException                当JMX方法调用失败时,则抛出此异常
     * @throws JMXConnectionException              当JMX连接失败时,则抛出此异常
     */
    public static <T> T getMBeanAttributes(MBeanServerConnection connection,
                                           String objectName,
                                           Class<?> type) {
        return getMBeanAttributesByObjectName(connection, searchUniqueObjectName(connection, objectName), type);
    }

    /**
     * Attributes the server leaves out keep their default field values in the new instance.
     */
    public static <T> T getMBeanAttributesByObjectName(MBeanServerConnection connection,
                                                       ObjectName objectName,
                                                       Class<?> type) {
        if (type == null)
            throw new IllegalArgumentException("param type invalid");
        // Map keys are used as JMX attribute names and each value's field supplies the bean
        // property name. The two may differ.
        Map<String, MBeanAttributeField> attributeFields
                = MBeanAttributeUtils.getMBeanAttributeFieldMap(type, true);
        AttributeList atts = getMBeanAttributes(connection, objectName, attributeFields.keySet());
        // A null list yields null rather than an instance with default fields.
        if (atts == null) {
            return null;
        }
        try {
            // type needs an accessible no-arg constructor. Otherwise the InstantiationException or
            // IllegalAccessException is rethrown as IllegalStateException.
            Object result = type.newInstance();
            for (Attribute att : atts.asList()) {
                // Every returned attribute name was requested from attributeFields.keySet(), so
                // this lookup finds its field. The value goes through the bean's property setter
                // under the field's name, not the JMX attribute name.
                BeanUtils.setProperty(result,
                        attributeFields.get(att.getName()).getField().getName(),
                        att.getValue());
            }
            // The cast is unchecked and T is not tied to type, so a mismatch throws
            // ClassCastException at the caller's assignment, not here.
            return (T) result;
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 更新MBean对象的属性值
     *
     * @param connection MBeanServerConnection
     * @param objectName MBean对象名称.只能为匹配一个MBean对象,否则抛出此异常
     * @param attName    属性名称
     * @param attValue   属性值
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws IllegalArgumentException            当objectName为空或者为匹配MBean对象或者objectName匹配到多个MBean对象
     * @throws MultiMBeanFoundException            当objectName匹配多个MBean对象时,则抛出此异常
     * @throws MBeanInvokeException                 当JMX方法调用失败时,则抛出此异常
     * @throws JMXConnectionException               当JMX连接失败时,则抛出此异常
     * @throws MBeanAttributeNotFoundException      当MBean对象没有attName属性时,则抛出此异常
     * @throws InvalidMBeanAttributeValueException 当属性的值无效时,则抛出此异常
     */
    public static void updateMBeanAttribute(MBeanServerConnection connection,
                                            String objectName,
                                            String attName,
                                            Object attValue) {
        // The attribute name is not checked locally. A bad name surfaces from the server as
        // MBeanAttributeNotFoundException or IllegalArgumentException.
        ObjectName objName = searchUniqueObjectName(connection, objectName);
        try {
            connection.setAttribute(objName, new Attribute(attName, attValue));
        } catch (InstanceNotFoundException e) {
            throw new MBeanNotFoundException(e, objectName);
        } catch (AttributeNotFoundException e) {
            throw new MBeanAttributeNotFoundException(e, objectName, attName);
        } catch (InvalidAttributeValueException e) {
            throw new InvalidMBeanAttributeValueException(e, objectName, attName, attValue);
        } catch (MBeanException e) {
            throw new MBeanInvokeException(e, new Object[]{objectName});
        } catch (ReflectionException e) {
            throw new MBeanInvokeException(e, new Object[]{objectName});
        } catch (IOException e) {
            throw new JMXConnectionException(e);
        } catch (RuntimeOperationsException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 更新MBean对象的某组属性值
     *
     * @param connection MBeanServerConnection
     * @param objectName MBean对象名称.只能为匹配一个MBean对象,否则抛出此异常
     * @param attributes 在此属性集内的所有属性均会去更新对应的MBean对象的属性
     * @throws IllegalArgumentException            当objectName为空或者为匹配MBean对象或者objectName匹配到多个MBean对象
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MultiMBeanFoundException            当objectName匹配多个MBean对象时,则抛出此异常
     * @throws MBeanInvokeException                 当JMX方法调用失败时,则抛出此异常
     * @throws JMXConnectionException               当JMX连接失败时,则抛出此异常
     */
    public static void updateMBeanAttributes(MBeanServerConnection connection,
                                             String objectName,
                                             AttributeList attributes) {
        if (attributes == null)
            throw new IllegalArgumentException("param attributes invalid");
        // An empty list returns before the MBean lookup, so no remote call is made and no
        // MBean-not-found error can be raised even when objectName matches nothing.
        if (attributes.size() == 0)
            return;
        ObjectName objName = searchUniqueObjectName(connection, objectName);
        try {
            // The list that setAttributes returns is not examined. An attribute the MBean declines
            // to set raises no exception here; only whole-call failures are mapped.
            connection.setAttributes(objName, attributes);
        } catch (InstanceNotFoundException e) {
            throw new MBeanNotFoundException(e, objectName);
        } catch (ReflectionException e) {
            throw new MBeanInvokeException(e, new Object[]{objectName});
        } catch (IOException e) {
            throw new JMXConnectionException(e);
        } catch (RuntimeOperationsException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 设置MBean对象
     *
     * @param connection MBeanServerConnection
     * @param objectName MBean对象名称.只能为匹配一个MBean对象,否则抛出此异常
     * @param instance   MBean对象属性
     * @throws IllegalArgumentException            当instance为空时,则抛出此异常,
     *                                             或objectName匹配不到唯一的MBean对象
     * @throws JMXConnectionException              当JMX连接失败时,则抛出此异常
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MultiMBeanFoundException            当objectName匹配多个MBean对象时,则抛出此异常
     * @throws MBeanInvokeException                当JMX方法调用失败时,则抛出此异常
     */
    public static <T> void updateMBeanAttributes(MBeanServerConnection connection,
                                                 String objectName,
                                                 T instance) {
        if (instance == null)
            throw new IllegalArgumentException("param instance invalid");
        AttributeList attributes = new AttributeList();
        Map<String, MBeanAttributeField> atributeFields
                = MBeanAttributeUtils.getMBeanAttributeFieldMap(instance.getClass(), true);
        for (Map.Entry<String, MBeanAttributeField> entry : atributeFields.entrySet()) {
            // Read-only attributes are skipped so the MBean is never asked to write them. If
            // nothing remains, the empty list makes the call below return without contacting the
            // server.
            if (entry.getValue().isReadOnly())
                continue;
            try {
                // The field is read directly with forced access, bypassing any getter. Null values
                // are sent as they are.
                Object value = FieldUtils.readField(entry.getValue().getField(), instance, true);
                attributes.add(new Attribute(entry.getKey(), value));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        updateMBeanAttributes(connection, objectName, attributes);
    }

    /**
     * 依据attrNames中指定的属性,从instance中取出值,并更新属性值.
     * 属性值能读,且能写的才会更新
     *
     * @param connection MBeanServerConnection
     * @param instance   参数实例
     * @param attrNames  属性字段名称
     * @throws JMXConnectionException              当JMX连接失败时,则抛出此异常
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MultiMBeanFoundException            当objectName匹配多个MBean对象时,则抛出此异常
     * @throws MBeanInvokeException                当JMX方法调用失败时,则抛出此异常
     */
    public static <T> void updateMBeanAttributes(MBeanServerConnection connection,
                                                 String objectName,
                                                 Collection<String> attrNames,
                                                 T instance) {
        if (instance == null || attrNames == null)
            throw new IllegalArgumentException("param instance invalid");
        AttributeList attributes = new AttributeList();
        Map<String, MBeanAttributeField> atributeFields
                = MBeanAttributeUtils.getMBeanAttributeFieldMap(instance.getClass(), true);
        for (Map.Entry<String, MBeanAttributeField> entry : atributeFields.entrySet()) {
            // The filter compares attrNames with MBeanAttributeField.getName(), but the attribute
            // sent uses the map key, so callers must pass the names that getName() returns.
            if (entry.getValue().isReadOnly()
                    || !attrNames.contains(entry.getValue().getName())) {
                continue;
            }
            try {
                Object value = FieldUtils.readField(entry.getValue().getField(), instance, true);
                attributes.add(new Attribute(entry.getKey(), value));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        updateMBeanAttributes(connection, objectName, attributes);
    }

    /**
     * 执行MBean对象的方法
     *
     * @param connection    MBeanServerConnection
     * @param objectName    MBean对象名称.只能为匹配一个MBean对象,否则抛出此异常
     * @param operationName 方法名
     * @param params        方法所需要的实参
     * @param signature     所依赖的MBean类型
     * @param <T>
     * @return MBean对象所对应的方法的类型
     * @throws IllegalArgumentException            当objectName匹配到多个MBean对象或者objectName为空或
     *                                             operationName为空时,则抛出此异常
     * @throws JMXConnectionException              当JMX连接失败时,则抛出此异常
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MBeanInvokeException                当JMX方法调用失败时,则抛出此异常
     */
    public static <T> T invoke(MBeanServerConnection connection,
                               String objectName,
                               String operationName,
                               Object[] params,
                               String[] signature) {
        // A pattern that matches zero or several MBeans fails here, before any operation is
        // invoked.
        ObjectName name = searchUniqueObjectName(connection, objectName);
        return invoke(connection, name, operationName, params, signature);
    }

    /**
     * 执行MBean对象的方法
     * @param connection    MBeanServerConnection
     * @param objectName    MBean对象名称
     * @param operationName    方法名
     * @param params    方法所需要的实参
     * @param <T>
     * @return  MBean对象所对应的方法的类型
     * @throws IllegalArgumentException            当objectName为空或
     *                                             operationName为空时,则抛出此异常
     * @throws JMXConnectionException              当JMX连接失败时,则抛出此异常
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MBeanInvokeException                当JMX方法调用失败时,则抛出此异常
     */
    public static <T> T invoke(MBeanServerConnection connection,
                               ObjectName objectName,
                               String operationName,
                               Object[] params) {
        // The signature is built from the runtime classes, so primitives appear boxed. For
        // example, params {5, "a"} give {"java.lang.Integer", "java.lang.String"}, which matches
        // an operation declared with Integer but not one declared with int. A null params array,
        // or a null element in it, throws NullPointerException here.
        int size = params.length;
        String[] signature=new String[size];
        for (int i=0;i<size;i++){
            signature[i]=params[i].getClass().getName();
        }
        return invoke(connection,objectName,operationName,params,signature);
    }

    /**
     * 执行MBean对象的方法
     * @param connection    MBeanServerConnection
     * @param objectName    MBean对象名称.只能为匹配一个MBean对象,否则抛出此异常
     * @param operationName    方法名
     * @param params    方法所需要的实参
     * @param <T>
     * @return  MBean对象所对应的方法的类型
     * @throws IllegalArgumentException            当objectName匹配到多个MBean对象或者objectName为空或
     *                                             operationName为空时,则抛出此异常
     * @throws JMXConnectionException              当JMX连接失败时,则抛出此异常
     * @throws MBeanNotFoundException              当MBean对象不存时,则抛出此异常
     * @throws MBeanInvokeException                当JMX方法调用失败时,则抛出此异常
     */
    public static <T> T invoke(MBeanServerConnection connection,
                               String objectName,
                               String operationName,
                               Object[] params){
        // The name is resolved to exactly one MBean first, and then the signature is inferred from
        // params.
        ObjectName name = searchUniqueObjectName(connection, objectName);
        return invoke(connection, name, operationName, params);
    }

    /**
     * 执行JMX的方法,并返回执行结果
     *
     * @param connection    MBeanServerConnection
     * @param objectName    MBean名称
     * @param operationName 方法名称
     * @param params        实际值
     * @param signature     方法对应的参数类型
     * @param <T>           执行结果
     * @return 执行结果
     * @throws IllegalArgumentException 当operationName为空时,则抛出此异常
     * @throws MBeanNotFoundException   当MBean不存在时,则抛出此异常
     * @throws MBeanInvokeException
     * @throws JMXConnectionException   当JMX异常时,则抛出此异常
     */
    public static <T> T invoke(MBeanServerConnection connection,
                               ObjectName objectName,
                               String operationName,
                               Object[] params,
                               String[] signature) {
        if (StringUtils.isBlank(operationName))
            throw new IllegalArgumentException("param operationName invalid");
        try {
            // The cast is unchecked. A result of the wrong type throws ClassCastException at the
            // caller. Unlike the attribute methods, a RuntimeOperationsException is not mapped
            // here and propagates unchanged.
            return (T) connection.invoke(objectName, operationName, params, signature);
        } catch (InstanceNotFoundException e) {
            throw new MBeanNotFoundException(e, objectName.toString());
        } catch (MBeanException e) {
            throw new MBeanInvokeException(e, new Object[]{objectName});
        } catch (ReflectionException e) {
            throw new MBeanInvokeException(e, new Object[]{objectName});
        } catch (IOException e) {
            throw new JMXConnectionException(e);
        }
    }
}
