/*
 * Answers questions about known VM options, listing them by type, describing a key and checking a
 * key and value pair, each through one static FensalorOptions call with no state kept here.
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import com.fensalor.aasadmin.core.server.aasengine.config.model.FensalorOptions;
import com.fensalor.aasadmin.core.server.aasengine.config.service.AASupportConfigService;

import java.util.List;

/**
 * Passes each call straight to FensalorOptions lookups and validation. Nothing here contacts the
 * server.
 */
public class AASupportConfigServiceImpl implements AASupportConfigService {

    @Override
    public List<FensalorOptions> getVMOptionsByType(String type) {
      return  FensalorOptions.getVMOptionsByType(type);
    }

    @Override
    public String getVMOptionsDescription(String key) {
        FensalorOptions op = FensalorOptions.getByKey(key);
        // An unknown key gives an empty string instead of null, the same blank description that
        // listServerParams gives such keys.
        return op != null ? op.getDesc() : "";
    }

    @Override
    public String validateOps(String key, String value) {
        return FensalorOptions.validate(key, value);
    }
}
