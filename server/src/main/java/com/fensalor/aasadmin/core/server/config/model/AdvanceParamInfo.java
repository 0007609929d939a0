/*
 * Stores advanced connection settings as independent fields with fixed initial defaults, grouped
 * by name suffix: _ms1, _ms5, _ms7, _oa1, _oa5 and _db5. A base name such as
 * sendStringParametersAsUnicode can appear in several groups, and each copy is separate. Every
 * accessor is get or set followed by the capitalized field name, suffix included; booleans use get
 * rather than is. No setter validates or links values, so an instance simply holds whatever was
 * last set on each field.
 */
package com.fensalor.aasadmin.core.server.config.model;

/**
 * Holds advance parameter information corresponding to the JDBC connection pool.
 */
public class AdvanceParamInfo {

    /**
     * The _ms1 group has three booleans and three longs.
     */
    private boolean integratedSecurity_ms1 = false;
    private boolean lastUpdateCount_ms1 = true;
    private boolean sendStringParametersAsUnicode_ms1 = true;
    /**
     * This starts at -1, the only negative default in the class; loginTimeOut_ms1 below starts at
     * 0.
     */
    private long lockTimeOut_ms1 = -1;
    private long loginTimeOut_ms1 = 0;
    private long packetSize_ms1 = 4096;

    /**
     * The _ms5 group repeats sendStringParametersAsUnicode from _ms1 in its own field, so setting
     * one group's copy leaves the other unchanged.
     */
    private boolean sendStringParametersAsUnicode_ms5 = true;
    private boolean useServerSideUpdatableCursors_ms5 = false;
    private long resultSetMetaDataOptions_ms5 = 0;
    /**
     * This name has a capital B in Buffer. The _oa5 and _db5 counterparts use a lowercase b, so
     * their getters and setters differ from this pair by that letter.
     */
    private long insensitiveResultSetBufferSize_ms5 = 2048;

    /**
     * The _ms7 group is the largest, at twelve fields. It holds its own lastUpdateCount,
     * sendStringParametersAsUnicode and packetSize alongside the _ms1 ones.
     */
    private boolean lastUpdateCount_ms7 = true;
    private boolean cachemetadate_ms7 = false;
    private boolean sendStringParametersAsUnicode_ms7 = true;
    private boolean tcpNodelay_ms7 = true;
    private boolean namedPipe_ms7 = false;
    private boolean useCursors_ms7 = false;
    private boolean useLOBs_ms7 = true;
    /**
     * This has the same default, 4096, as packetSize_ms1, but the two fields are independent.
     */
    private long packetSize_ms7 = 4096;
    private long lobBuffer_ms7 = 32768;
    private long batchSize_ms7 = 1000;
    private long bufferMaxMemory_ms7 = 1024;
    private long bufferMinPackets_ms7 = 8;

    /**
     * The _oa1 group has four booleans and one long.
     */
    private boolean remarksReporting_oa1 = true;
    private boolean restrictGetTables_oa1 = false;
    /**
     * The dollar sign is legal in a Java identifier and carries into the accessors
     * getTcp$nodelay_oa1 and setTcp$nodelay_oa1, so code that looks this setting up by name must
     * include it. It is a different field from tcpNodelay_ms7.
     */
    private boolean tcp$nodelay_oa1 = false;
    private boolean useFetchSizeWithLongColumm_oa1 = false;
    private long defautBatchValue_oa1 = 0;

    /**
     * The _oa5 group has one boolean, four longs and serverType_oa5, the only String field in the
     * class.
     */
    private boolean batchPerformanceWorkaround_oa5 = false;
    private long resultSetMetaDataOptions_oa5 = 0;
    private long catalogOptions_oa5 = 2;
    private long wireProtocolMode_oa5 = 1;
    /**
     * This starts as an empty string, not null, so getServerType_oa5 returns a non-null value
     * until a caller passes null to the setter.
     */
    private String serverType_oa5="";
    /**
     * This name has a lowercase b in buffer, as does the _db5 field. Its accessors are
     * getInsensitiveResultSetbufferSize_oa5 and the matching setter.
     */
    private long insensitiveResultSetbufferSize_oa5 =2048;
    
    /**
     * The _db5 group has four booleans and two longs. Its two long defaults, 0 and 2048, match the
     * same-named _ms5 and _oa5 settings.
     */
    private boolean catalogIncludesSynonyms_db5 = true;
    private boolean sendStreamAsBlob_db5 = false;
    private boolean stripNewLines_db5 = true;
    private boolean useCurrentSchema_db5 = false;
    private long resultSetMetaDataOptions_db5=0;
    private long insensitiveResultSetbufferSize_db5 = 2048;

    /**
     * This is named with get rather than is, like every boolean getter here. JavaBeans
     * introspection accepts either form for a boolean property.
     */
    public boolean getIntegratedSecurity_ms1() {
        return integratedSecurity_ms1;
    }

    /**
     * The parameter name drops the _ms1 suffix, as in every setter here; only the field and method
     * names carry it.
     */
    public void setIntegratedSecurity_ms1(boolean integratedSecurity) {
        this.integratedSecurity_ms1 = integratedSecurity;
    }

    public boolean getLastUpdateCount_ms1() {
        return lastUpdateCount_ms1;
    }

    public void setLastUpdateCount_ms1(boolean lastUpdateCount) {
        this.lastUpdateCount_ms1 = lastUpdateCount;
    }

    public boolean getSendStringParametersAsUnicode_ms1() {
        return sendStringParametersAsUnicode_ms1;
    }

    /**
     * This writes only the _ms1 copy; the _ms5 and _ms7 copies keep their own values.
     */
    public void setSendStringParametersAsUnicode_ms1(boolean sendStringParametersAsUnicode) {
        this.sendStringParametersAsUnicode_ms1 = sendStringParametersAsUnicode;
    }

    public long getLockTimeOut_ms1() {
        return lockTimeOut_ms1;
    }

    /**
     * There is no range check, so a negative, zero or any other long is stored as given.
     */
    public void setLockTimeOut_ms1(long lockTimeOut) {
        this.lockTimeOut_ms1 = lockTimeOut;
    }

    public long getLoginTimeOut_ms1() {
        return loginTimeOut_ms1;
    }

    public void setLoginTimeOut_ms1(long loginTimeOut) {
        this.loginTimeOut_ms1 = loginTimeOut;
    }

    public long getPacketSize_ms1() {
        return packetSize_ms1;
    }

    public void setPacketSize_ms1(long packetSize) {
        this.packetSize_ms1 = packetSize;
    }

    public boolean getSendStringParametersAsUnicode_ms5() {
        return sendStringParametersAsUnicode_ms5;
    }

    public void setSendStringParametersAsUnicode_ms5(boolean sendStringParametersAsUnicode) {
        this.sendStringParametersAsUnicode_ms5 = sendStringParametersAsUnicode;
    }

    public boolean getUseServerSideUpdatableCursors_ms5() {
        return useServerSideUpdatableCursors_ms5;
    }

    public void setUseServerSideUpdatableCursors_ms5(boolean useServerSideUpdatableCursors) {
        this.useServerSideUpdatableCursors_ms5 = useServerSideUpdatableCursors;
    }

    public long getResultSetMetaDataOptions_ms5() {
        return resultSetMetaDataOptions_ms5;
    }

    /**
     * Changing this leaves resultSetMetaDataOptions_oa5 and resultSetMetaDataOptions_db5
     * untouched, because each group keeps its own value.
     */
    public void setResultSetMetaDataOptions_ms5(long resultSetMetaDataOptions) {
        this.resultSetMetaDataOptions_ms5 = resultSetMetaDataOptions;
    }

    public long getInsensitiveResultSetBufferSize_ms5() {
        return insensitiveResultSetBufferSize_ms5;
    }

    public void setInsensitiveResultSetBufferSize_ms5(long insensitiveResultSetBufferSize) {
        this.insensitiveResultSetBufferSize_ms5 = insensitiveResultSetBufferSize;
    }

    public boolean getLastUpdateCount_ms7() {
        return lastUpdateCount_ms7;
    }

    public void setLastUpdateCount_ms7(boolean lastUpdateCount) {
        this.lastUpdateCount_ms7 = lastUpdateCount;
    }

    public boolean getCachemetadate_ms7() {
        return cachemetadate_ms7;
    }

    public void setCachemetadate_ms7(boolean cachemetadate) {
        this.cachemetadate_ms7 = cachemetadate;
    }

    public boolean getSendStringParametersAsUnicode_ms7() {
        return sendStringParametersAsUnicode_ms7;
    }

    public void setSendStringParametersAsUnicode_ms7(boolean sendStringParametersAsUnicode) {
        this.sendStringParametersAsUnicode_ms7 = sendStringParametersAsUnicode;
    }

    public boolean getTcpNodelay_ms7() {
        return tcpNodelay_ms7;
    }

    public void setTcpNodelay_ms7(boolean tcpNodelay) {
        this.tcpNodelay_ms7 = tcpNodelay;
    }

    public boolean getNamedPipe_ms7() {
        return namedPipe_ms7;
    }

    public void setNamedPipe_ms7(boolean namedPipe) {
        this.namedPipe_ms7 = namedPipe;
    }

    public boolean getUseCursors_ms7() {
        return useCursors_ms7;
    }

    public void setUseCursors_ms7(boolean useCursors) {
        this.useCursors_ms7 = useCursors;
    }

    public boolean getUseLOBs_ms7() {
        return useLOBs_ms7;
    }

    public void setUseLOBs_ms7(boolean useLOBs) {
        this.useLOBs_ms7 = useLOBs;
    }

    public long getPacketSize_ms7() {
        return packetSize_ms7;
    }

    public void setPacketSize_ms7(long packetSize) {
        this.packetSize_ms7 = packetSize;
    }

    public long getLobBuffer_ms7() {
        return lobBuffer_ms7;
    }

    public void setLobBuffer_ms7(long lobBuffer) {
        this.lobBuffer_ms7 = lobBuffer;
    }

    public long getBatchSize_ms7() {
        return batchSize_ms7;
    }

    /**
     * Any long is stored as given; nothing checks it against the 1000 default or any bound.
     */
    public void setBatchSize_ms7(long batchSize) {
        this.batchSize_ms7 = batchSize;
    }

    public long getBufferMaxMemory_ms7() {
        return bufferMaxMemory_ms7;
    }

    public void setBufferMaxMemory_ms7(long bufferMaxMemory) {
        this.bufferMaxMemory_ms7 = bufferMaxMemory;
    }

    public long getBufferMinPackets_ms7() {
        return bufferMinPackets_ms7;
    }

    public void setBufferMinPackets_ms7(long bufferMinPackets) {
        this.bufferMinPackets_ms7 = bufferMinPackets;
    }

    public boolean getRemarksReporting_oa1() {
        return remarksReporting_oa1;
    }

    public void setRemarksReporting_oa1(boolean remarksReporting) {
        this.remarksReporting_oa1 = remarksReporting;
    }

    public boolean getRestrictGetTables_oa1() {
        return restrictGetTables_oa1;
    }

    public void setRestrictGetTables_oa1(boolean restrictGetTables) {
        this.restrictGetTables_oa1 = restrictGetTables;
    }

    public boolean getTcp$nodelay_oa1() {
        return tcp$nodelay_oa1;
    }

    public void setTcp$nodelay_oa1(boolean tcp$nodelay) {
        this.tcp$nodelay_oa1 = tcp$nodelay;
    }

    public boolean getUseFetchSizeWithLongColumm_oa1() {
        return useFetchSizeWithLongColumm_oa1;
    }

    public void setUseFetchSizeWithLongColumm_oa1(boolean useFetchSizeWithLongColumm) {
        this.useFetchSizeWithLongColumm_oa1 = useFetchSizeWithLongColumm;
    }

    public long getDefautBatchValue_oa1() {
        return defautBatchValue_oa1;
    }

    public void setDefautBatchValue_oa1(long defautBatchValue) {
        this.defautBatchValue_oa1 = defautBatchValue;
    }

    public boolean getBatchPerformanceWorkaround_oa5() {
        return batchPerformanceWorkaround_oa5;
    }

    public void setBatchPerformanceWorkaround_oa5(boolean batchPerformanceWorkaround) {
        this.batchPerformanceWorkaround_oa5 = batchPerformanceWorkaround;
    }

    public long getResultSetMetaDataOptions_oa5() {
        return resultSetMetaDataOptions_oa5;
    }

    public void setResultSetMetaDataOptions_oa5(long resultSetMetaDataOptions) {
        this.resultSetMetaDataOptions_oa5 = resultSetMetaDataOptions;
    }

    public long getCatalogOptions_oa5() {
        return catalogOptions_oa5;
    }

    public void setCatalogOptions_oa5(long catalogOptions) {
        this.catalogOptions_oa5 = catalogOptions;
    }

    /**
     * This returns the stored long, which is 1 until a setter changes it. The class assigns no
     * meaning to particular values.
     */
    public long getWireProtocolMode_oa5() {
        return wireProtocolMode_oa5;
    }

    public void setWireProtocolMode_oa5(long wireProtocolMode) {
        this.wireProtocolMode_oa5 = wireProtocolMode;
    }

    public String getServerType_oa5() {
        return serverType_oa5;
    }

    /**
     * Null or empty strings are accepted without checks, and whatever is passed is what
     * getServerType_oa5 returns.
     */
    public void setServerType_oa5(String serverType) {
        this.serverType_oa5 = serverType;
    }

    public long getInsensitiveResultSetbufferSize_oa5() {
        return insensitiveResultSetbufferSize_oa5;
    }

    /**
     * Like every numeric setter here, this stores any long given, including zero or negative
     * sizes.
     */
    public void setInsensitiveResultSetbufferSize_oa5(long insensitiveResultSetbufferSize) {
        this.insensitiveResultSetbufferSize_oa5 = insensitiveResultSetbufferSize;
    }

    public boolean getCatalogIncludesSynonyms_db5() {
        return catalogIncludesSynonyms_db5;
    }

    public void setCatalogIncludesSynonyms_db5(boolean catalogIncludesSynonyms) {
        this.catalogIncludesSynonyms_db5 = catalogIncludesSynonyms;
    }

    public boolean getSendStreamAsBlob_db5() {
        return sendStreamAsBlob_db5;
    }

    public void setSendStreamAsBlob_db5(boolean sendStreamAsBlob) {
        this.sendStreamAsBlob_db5 = sendStreamAsBlob;
    }

    public boolean getStripNewLines_db5() {
        return stripNewLines_db5;
    }

    public void setStripNewLines_db5(boolean stripNewLines) {
        this.stripNewLines_db5 = stripNewLines;
    }

    public boolean getUseCurrentSchema_db5() {
        return useCurrentSchema_db5;
    }

    public void setUseCurrentSchema_db5(boolean useCurrentSchema) {
        this.useCurrentSchema_db5 = useCurrentSchema;
    }

    public long getResultSetMetaDataOptions_db5() {
        return resultSetMetaDataOptions_db5;
    }

    public void setResultSetMetaDataOptions_db5(long resultSetMetaDataOptions) {
        this.resultSetMetaDataOptions_db5 = resultSetMetaDataOptions;
    }

    /**
     * This is the last of three insensitiveResultSet buffer settings. It and the _oa5 one share
     * the lowercase b, while the _ms5 one uses a capital B.
     */
    public long getInsensitiveResultSetbufferSize_db5() {
        return insensitiveResultSetbufferSize_db5;
    }

    /**
     * This stores the value as given and does not affect the _ms5 or _oa5 fields with the same
     * base name.
     */
    public void setInsensitiveResultSetbufferSize_db5(long insensitiveResultSetbufferSize) {
        this.insensitiveResultSetbufferSize_db5 = insensitiveResultSetbufferSize;
    }
}
