/*
 * Reads and edits JNDI resource definitions through one service MBean. Definitions travel as
 * property maps, which JNDIResourceConfigModel converts to and from. Listing reads a single
 * attribute, while find, save and delete each invoke a named operation with one argument.
 */
package com.fensalor.aasadmin.core.server.aasengine.jndi;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.jndi.JndiResourceService;
import com.fensalor.aasadmin.core.server.jndi.model.JNDIResourceConfigModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;

public class AASJndiResourceServiceImpl extends AbstractJMXBasedService
		implements JndiResourceService {

	private static final String FENSALOR_JNDI_RESOURCE_OBJECT_NAME = "fensalor:j2eeType=Service,name=JNDIResourceService";

	@SuppressWarnings("unchecked")
	public List<JNDIResourceConfigModel> getAllJndiResource() {
		List<JNDIResourceConfigModel> retList = new ArrayList<JNDIResourceConfigModel>();
		// Only the AllJndiResources attribute is requested, so at most its single entry is used.
		// An empty AttributeList gives an empty result list.
		AttributeList attrList = MBeanInvokeUtils.getMBeanAttributes(jmxFactory.getConnection(), FENSALOR_JNDI_RESOURCE_OBJECT_NAME,
				new String[]{"AllJndiResources"});
		if(attrList.size()>0){
			List<Map<String, Object>> list = (List<Map<String, Object>>)((Attribute)attrList.get(0)).getValue();
			for (Map<String, Object> map : list) {
				JNDIResourceConfigModel model = new JNDIResourceConfigModel();
				model.fromMapProperties(map);
				// Entries without a JNDI name are dropped rather than returned as partly filled
				// models.
				if(null != model.getJndiName()){
					retList.add(model);
				}
			}
		}
		return retList;
	}

	public boolean delJndiResource(String jndiName) {
		return (Boolean) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
				FENSALOR_JNDI_RESOURCE_OBJECT_NAME, "delJndiResource",
				new String[]{jndiName},
				new String[]{String.class.getName()});
	}

	@SuppressWarnings("unchecked")
	public JNDIResourceConfigModel findJndiResource(String jndiName) {
		JNDIResourceConfigModel retModel = null;
		Map<String, Object> map = (Map<String, Object>) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
				FENSALOR_JNDI_RESOURCE_OBJECT_NAME, "findJndiResource",
				new String[]{jndiName},
				new String[]{String.class.getName()});
		// When the MBean returns no map for this name, the method returns null rather than an
		// empty model.
		if(null != map){
			retModel = new JNDIResourceConfigModel();
			retModel.fromMapProperties(map);
		}
		return retModel;
	}

	public boolean saveOrUpdateJndiResource(JNDIResourceConfigModel model) {
		// The model is sent as a property map, and the signature names Map so the operation is
		// matched on its declared parameter type.
		Map<String, Object> map = model.toMapProperties();
		return (Boolean) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
				FENSALOR_JNDI_RESOURCE_OBJECT_NAME, "saveOrUpdateJndiResource",
				new Object[]{map},
				new String[]{Map.class.getName()});
	}

}
