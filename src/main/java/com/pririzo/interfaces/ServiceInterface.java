/*
 * Adds initServiceConfig to the lifecycle calls of CommonInterface, so each loaded service
 * receives its own ServiceConfig.
 */
package com.pririzo.interfaces;

import com.pririzo.config.ServiceConfig;

/**
 * 服务接口：生命周期之外再接收自己的配置
 */
public interface ServiceInterface extends CommonInterface {
    void initServiceConfig(ServiceConfig serviceConfig);
}
