/*
 * Browses the JNDI tree through the admin service MBean. getChildren fetches one level as string
 * rows and wraps each row in a JndiContent, skipping names that carry the global marker.
 * getDescendants calls getChildren recursively to fill each child's descendants, so a tree of N
 * nodes costs N+1 JMX calls.
 */
package com.fensalor.aasadmin.core.server.aasengine.jndi;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.jndi.JndiContent;
import com.fensalor.aasadmin.core.server.jndi.JndiService;
import com.fensalor.aasadmin.tools.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AASJndiServiceImpl extends AbstractJMXBasedService implements
        JndiService {

    private static final String FENSALOR_JNDI_OBJECT_NAME = "fensalor:name=admin,j2eeType=Service";
    /**
     * Marker text: any child name that contains it is left out of the listing.
     */
    private static final String GLOBAL_JNDI_NAME = "__fensalor__jee6__java__global";

    private static boolean isGlobalName(String jndiName) {
        return jndiName.contains(GLOBAL_JNDI_NAME);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<JndiContent> getChildren(String jndiName) {
        // A null name returns the shared immutable empty list without a JMX call, so callers must
        // not add to the result.
        if(jndiName == null) {
            return Collections.EMPTY_LIST;
        }
        // Each row is read as at least four strings in this order: name, object class name, hash
        // code and object string.
        List<String[]> contents = (List<String[]>) MBeanInvokeUtils.invoke(jmxFactory.getConnection(), FENSALOR_JNDI_OBJECT_NAME,
                "fetchJndiChildren", new Object[] { jndiName });
        if (CollectionUtils.isEmpty(contents)) {
            return Collections.EMPTY_LIST;
        }

        List<JndiContent> list = new ArrayList<JndiContent>();
        for (String[] content : contents) {
            if (isGlobalName(content[0])) {
                //筛选出有特殊名字的元素
                continue;
            }
            JndiContent jndi = new JndiContent();
            jndi.setJndiName(content[0]);
            jndi.setObjectClassName(content[1]);
            jndi.setHashCode(content[2]);
            jndi.setObjectString(content[3]);
            list.add(jndi);
        }
        return list;
    }

    @Override
    public List<JndiContent> getDescendants(String jndiName) {
        List<JndiContent> children = getChildren(jndiName);
        if (CollectionUtils.isEmpty(children)) {
            return children;
        }
        for (JndiContent child : children) {
            // Depth-first: each child's whole subtree is filled before the next sibling is
            // visited. Recursion stops at nodes whose getChildren result is empty.
            List<JndiContent> descendants = getDescendants(child.getJndiName());
            child.setDescendants(descendants);
        }
        return children;
    }

}
