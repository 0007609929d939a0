/*
 * Contract for reading and updating three HTTP configuration groups: web settings, session
 * settings and session store settings. Each group has one get method and one update method.
 */
package com.fensalor.aasadmin.core.server.http;

/**
 * HTTP服务参数配置管理
 */
public interface HttpServerConfig {
    
    /**
    * 获取http 参数
    * @return http 参数
    */
    HttpWebConfig getHttpWebService();
    
    /**
     * 修改http 参数
     */
    void updateHttpWebService(HttpWebConfig httpWebConfig);
    
    /**
     * Read counterpart of updateHttpSession; the get and update names in each pair do not share
     * one stem.
     */
    HttpSessionConfig getHttpSessionService();
    
    void updateHttpSession(HttpSessionConfig httpSessionConfig);
    
    void updateHttpSessionStore(HttpSessionStoreConfig httpSessionStoreConfig);
    
    HttpSessionStoreConfig getHttpSessionStoreService();
    
}
