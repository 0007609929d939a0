/*
 * Declares operations on named server parameters of type T, on the server's JVM configuration, and
 * on file-based backups of the server configuration. Lookups, creates and updates use the base
 * ServerParam type, while listServerParams returns the narrower T, so callers of the list get the
 * subtype without casting.
 */
package com.fensalor.aasadmin.core.server.config;

import com.fensalor.aasadmin.core.server.config.model.ServerJVMConfig;
import com.fensalor.aasadmin.core.server.config.model.ServerParam;
import com.fensalor.aasadmin.core.server.config.model.SystemBackupConfig;

import java.util.List;

public interface ServerConfigService<T extends ServerParam> {
    
        public ServerParam getServerParam(String name);
        
	public boolean updateServerParam(ServerParam serverParam);
	
	public boolean deleteServerParam(String name);

	public List<T> listServerParams();

	public boolean createServerParam(ServerParam serverParam);

        public ServerJVMConfig getServerJVMConfig();
        
        public void updateServerJVMConfig(ServerJVMConfig config);
	
	public List<SystemBackupConfig> listServerConfigBackup();
	
	public Boolean restoreServerConfig(String fileName);
	
	public Boolean backupServerConfig(String fileName);
	
	public Boolean deleteServerConfig(String fileName);
}
