package com.fensalor.aasadmin.tools.common.monitor;

import java.util.List;

/**
 * <h1>监控数据存储服务</h1>
 * <p>
 *     数据存储类, 支持设置{@link MonitorDataStoreService#setMaxDataCount maxDataCount}表示最大存储数, {@link MonitorDataStoreService#getMaxDataCount getMaxDataCount}表示获取最大存储数. 支持删除某一时间段的数据记录, 支持获取某一时间段的数据记录.
 *     <p>
 *     注意: 删除或者获取某一时间段数据中的时间参数, 区间为[startTime, endTime] 全闭区间
 *     <p/>
 */
public interface MonitorDataStoreService {

    /**
     * 存储数据
     * @param data  数据模型
     * @param <T>   泛型,实现数据模型的{@link MonitorData}的接口实现类
     */
    public <T extends MonitorData> void store(T data);

    /**
     * 删除数据记录, 删除endTime之前的数据记录
     * @param endTime    时间点
     */
    public void remove(long endTime);

    /**
     * 删除数据记录, 删除区间[startTime, endTime]  包含 startTime和endTime
     * @param startTime 开始时间点
     * @param endTime   结束时间点
     */
    public void remove(long startTime, long endTime);

    /**
     * 获取[startTime,endTime]中的数据记录  包含startTime和endTime
     * @param startTime 开始时间点
     * @param endTime   结束时间点
     * @param <T>   实现{@link MonitorData}的接口实现
     * @return  数据记录
     */
    public <T extends MonitorData> List<T> list(long startTime, long endTime);

    /**
     * 最大数据记录数
     * @param maxDataCount  最大存储个数
     */
    public void setMaxDataCount(int maxDataCount);

    /**
     * 返回最大数据记录
     * @return  最大数据数
     */
    public int getMaxDataCount();

}
