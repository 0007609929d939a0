/*
 * Holds session store settings, grouped by the file's own comments: general rebuild options, a
 * directory for file storage, data source, table and create-table SQL for a single database, and
 * server addresses, pool size and protocol switches for cluster database or cache storage. Four
 * String constants name the store types, and currentType holds the chosen one. This class checks
 * neither that currentType matches a constant nor that the chosen group's fields are filled; the
 * fields of the other groups are kept as they are. Boolean getters use the get prefix instead of
 * is.
 */
package com.fensalor.aasadmin.core.server.http;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * HttpSession 存储/复制服务参数配置
 */
public class HttpSessionStoreConfig {
    
    /**
     * The constants are plain Strings; this class does not limit currentType to them, so any
     * comparison against them must use equals, not ==.
     */
    public final static String STORE_TYPE_FILE = "FileSessionStore";
    public final static String STORE_TYPE_DB = "DBSessionStore";
    public final static String STORE_TYPE_SQL = "SQLSessionStore";
    public final static String STORE_TYPE_CACHE = "CacheSessionStore";

    /**
     * The only setting besides the constants with no MBeanAttribute annotation. It is null until
     * setCurrentType is called.
     */
    private String currentType; // 存储会话类型
    
    /**
     * Marked readOnly = true, yet setStateString below still lets Java code assign it.
     */
    @MBeanAttribute(value = "StateString", readOnly = true)
    private String stateString;
    
    @MBeanAttribute("RebuildStoreOnShutDown")
    private boolean rebuildStoreOnShutDown; // 在重启或停机后重建
    /**
     * An int that is 0 until set; the setter accepts any value, including zero or negative.
     */
    @MBeanAttribute("RebuildStoreOnMaxFileSize")
    private int rebuildStoreOnMaxFileSize; // 当文件达到多少M时重建
    /**
     * Kept as a free-form String; nothing in this class parses or checks it.
     */
    @MBeanAttribute("RebuildStoreOnSchedule")
    private String rebuildStoreOnSchedule; // 定时重建文件
    
    // 持久会话到文件存储的配置
    @MBeanAttribute("Directory")
    private String directory;

    // 持久会话到单个数据源的配置
    @MBeanAttribute("DataSourceName")
    private String dataSourceName;
    /**
     * Used with dataSourceName and createTableSQL in the single-data-source group.
     */
    @MBeanAttribute("TableName")
    private String tableName;
    @MBeanAttribute("CreateTableSQL")
    private String createTableSQL;

    // 持久会话到集群数据库/缓存的配置
    @MBeanAttribute("ServerAddress")
    private String serverAddress;
    @MBeanAttribute("BackupServerAddress")
    private String backupServerAddress;
    /**
     * An int that is 0 until set; no bound is checked here.
     */
    @MBeanAttribute("ConnectionPoolSize")
    private int connectionPoolSize;
    @MBeanAttribute("BinaryProtocol")
    private boolean startBinaryProtocol;
    @MBeanAttribute("TokyoTyrant")
    private boolean tokyoTyrant;
    @MBeanAttribute("ConsistentHash")
    private boolean startConsistentHash;

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    /**
     * JavaBeans introspection accepts get as well as is for boolean readers, so the property is
     * still found as rebuildStoreOnShutDown.
     */
    public boolean getRebuildStoreOnShutDown() {
        return rebuildStoreOnShutDown;
    }

    public void setRebuildStoreOnShutDown(boolean rebuildStoreOnShutDown) {
        this.rebuildStoreOnShutDown = rebuildStoreOnShutDown;
    }

    public int getRebuildStoreOnMaxFileSize() {
        return rebuildStoreOnMaxFileSize;
    }

    public void setRebuildStoreOnMaxFileSize(int rebuildStoreOnMaxFileSize) {
        this.rebuildStoreOnMaxFileSize = rebuildStoreOnMaxFileSize;
    }

    public String getRebuildStoreOnSchedule() {
        return rebuildStoreOnSchedule;
    }

    public void setRebuildStoreOnSchedule(String rebuildStoreOnSchedule) {
        this.rebuildStoreOnSchedule = rebuildStoreOnSchedule;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getCreateTableSQL() {
        return createTableSQL;
    }

    public void setCreateTableSQL(String createTableSQL) {
        this.createTableSQL = createTableSQL;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getBackupServerAddress() {
        return backupServerAddress;
    }

    public void setBackupServerAddress(String backupServerAddress) {
        this.backupServerAddress = backupServerAddress;
    }

    public int getConnectionPoolSize() {
        return connectionPoolSize;
    }

    public void setConnectionPoolSize(int connectionPoolSize) {
        this.connectionPoolSize = connectionPoolSize;
    }

    public boolean getStartBinaryProtocol() {
        return startBinaryProtocol;
    }

    public void setStartBinaryProtocol(boolean startBinaryProtocol) {
        this.startBinaryProtocol = startBinaryProtocol;
    }

    public boolean getTokyoTyrant() {
        return tokyoTyrant;
    }

    /**
     * The parameter is named isTokyoTyrant while the field is tokyoTyrant. Because the names
     * differ, the assignment reaches the field either with or without this.
     */
    public void setTokyoTyrant(boolean isTokyoTyrant) {
        this.tokyoTyrant = isTokyoTyrant;
    }

    public boolean getStartConsistentHash() {
        return startConsistentHash;
    }

    public void setStartConsistentHash(boolean startConsistentHash) {
        this.startConsistentHash = startConsistentHash;
    }

    public String getStateString() {
        return stateString;
    }

    /**
     * Public setter for the field annotated readOnly above.
     */
    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    
}
