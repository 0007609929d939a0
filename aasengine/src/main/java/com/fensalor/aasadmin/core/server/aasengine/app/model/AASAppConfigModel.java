/*
 * Holds an application's deployment configurator and deployment descriptor as strings on top of
 * the inherited app config, with each field tagged by the MBean attribute name it pairs with.
 */
package com.fensalor.aasadmin.core.server.aasengine.app.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;
import com.fensalor.aasadmin.core.server.app.model.AppConfigModel;

public class AASAppConfigModel extends AppConfigModel {

    public static final String ERROR_VALUE = "Get_Attribute_Error" ;

    /**
     * The annotation value, not the field name, carries the MBean attribute name.
     */
    @MBeanAttribute("DeploymentConfigurator")
    private String deploymentConfigurator;

    @MBeanAttribute("DeploymentDescriptor")
    private String deploymentDescriptor;


    public String getDeploymentConfigurator() {
        return deploymentConfigurator;
    }

    public void setDeploymentConfigurator(String deploymentConfigurator) {
        this.deploymentConfigurator = deploymentConfigurator;
    }

    public String getDeploymentDescriptor() {
        return deploymentDescriptor;
    }

    public void setDeploymentDescriptor(String deploymentDescriptor) {
        this.deploymentDescriptor = deploymentDescriptor;
    }
}
