/*
 * Query contract for the domain: an int running status, a list of log file strings and a
 * DomainModel.
 */
package com.fensalor.aasadmin.core.server.domain;

import com.fensalor.aasadmin.core.server.domain.model.DomainModel;

import java.util.List;

public interface J2eeServerService {

    /** 域运行状态 */
    int getRuningStatus();

    /** 日志文件列表 */
    List<String> getLogFiles();

    /** 域情况 */
    DomainModel getDomainStatus();

}
