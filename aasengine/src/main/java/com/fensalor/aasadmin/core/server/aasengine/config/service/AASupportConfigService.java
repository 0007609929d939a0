package com.fensalor.aasadmin.core.server.aasengine.config.service;

import com.fensalor.aasadmin.core.server.aasengine.config.model.FensalorOptions;

import java.util.List;

/**
 * vm options、路径等配置服务
 */
public interface AASupportConfigService {

    /**
     * 获取vmOptions
     * @param type vmOptions类型
     * @return vmOptions列表
     */
    List<FensalorOptions> getVMOptionsByType(String type);

    /**
     * 获取某个vm配置项的描述
     * @param key vmOptions值
     * @return
     */
    String getVMOptionsDescription(String key);


    /**
     * 校验指定类型的vm配置项
     * @param key
     * @param value
     * @return
     */
    String validateOps(String key, String value);


}
