/*
 * Implements the server lifecycle interface for AASEngine, but start, stop and restart each throw
 * UnsupportedOperationException for any name, so no call returns a boolean.
 */
package com.fensalor.aasadmin.core.server.aasengine.lifecycle;

import com.fensalor.aasadmin.core.server.lifecycle.ServerLifecycleService;

/**
 * AASEngine的生命周期管理接口
 */
public class AASServerLifecycleServiceImpl implements ServerLifecycleService {

    @Override
    public boolean start(String name) {
        throw new UnsupportedOperationException("start method not implemented!");
    }

    @Override
    public boolean stop(String name) {
        throw new UnsupportedOperationException("stop method not implemented!");
    }

    @Override
    public boolean restart(String name) {
        throw new UnsupportedOperationException("restart method not implemented!");
    }

}
