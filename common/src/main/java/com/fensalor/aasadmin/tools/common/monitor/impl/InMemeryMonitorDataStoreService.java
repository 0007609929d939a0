/*
 * Keeps MonitorData records in a linked list in arrival order, optionally capped at maxDataCount
 * by dropping the oldest. The range scans stop at the first record past the end time, so they
 * assume records arrive in ascending getTime order. A negative time on either side of a range
 * leaves that side unbounded. Removal builds a new list of the records outside the range and swaps
 * the volatile reference.
 */
package com.fensalor.aasadmin.tools.common.monitor.impl;

import com.fensalor.aasadmin.tools.common.monitor.MonitorData;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataStoreService;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * <h1>数据存储服务实现基类</h1>
 * <p>
 * 基于内存存储,  本类就实现了指定时间段内MonitorData对象的查询
 */
public class InMemeryMonitorDataStoreService implements MonitorDataStoreService {

    /**
     * A negative cap means no limit, 0 means nothing is kept, and a positive value keeps only that
     * many of the newest records.
     */
    private int maxDataCount = -1;

    private volatile List<MonitorData> store = new LinkedList<MonitorData>();

    @Override
    public synchronized <T extends MonitorData> void store(T data) {
        if (maxDataCount == 0) {
            return;
        }
        // With a cap of 3 and three records held, a fourth record first removes the oldest, so the
        // size stays at 3.
        if (maxDataCount > 0 && store.size() >= maxDataCount) {
            store.remove(0);    // 删除第一个
        }

        store.add(data);
    }

    @Override
    public void remove(long endTime) {
        // A negative endTime is unbounded, so every record goes.
        if (endTime < 0) {
            store.clear();
            return;
        }

        // Keeps only records strictly after endTime: times 1, 2, 3 with endTime 2 leave just 3.
        store = listNotContainBoundry(endTime, -1);
    }

    @Override
    public void remove(long startTime, long endTime) {
        // A negative start delegates to the one-bound removal. A negative end keeps only records
        // strictly before startTime.
        if (startTime < 0) {
            remove(endTime);
        } else if (endTime < 0) {
            store = listNotContainBoundry(-1, startTime);
        } else {
            // Records strictly before startTime are followed by those strictly after endTime, so
            // times 1 to 5 with a range of 2 to 4 leave 1 and 5, in order.
            List<MonitorData> list = listNotContainBoundry(-1, startTime);
            list.addAll(listNotContainBoundry(endTime, -1));
            store = list;
        }
    }

    @Override
    public synchronized <T extends MonitorData> List<T> list(long startTime, long endTime) {
        List<T> result = new LinkedList<T>();

        // With both bounds negative, the result is a copy of every record.
        if (startTime < 0 && endTime < 0) {
            result.addAll((Collection<? extends T>) store);
        } else {
            // With only an end bound, the scan stops at the first record after endTime.
            if (startTime < 0) {
                for (MonitorData d: store) {
                    if (d.getTime() <= endTime) {
                        result.add((T) d);
                    } else {
                        break;
                    }
                }
            } else if (endTime >= 0) {
                // Both bounds are inclusive: times 1 to 5 with a range of 2 to 4 give 2, 3 and 4.
                for (MonitorData d: store) {
                    if (d.getTime() < startTime) {
                        continue;
                    } else if (d.getTime() > endTime) {
                        break;
                    } else {
                        result.add((T) d);
                    }
                }
            } else {
                // With only a start bound, the whole list is scanned instead of breaking early.
                for (MonitorData d: store) {
                    if (d.getTime() >= startTime) {
                        result.add((T) d);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 不包括边界值的数据,两边都是开区间
     * @param startTime 开始时间点
     * @param endTime   结束时间点
     * @param <T>   实现{@link MonitorData}的实现数据类
     * @return  数据类
     */
    private <T extends MonitorData> List<T> listNotContainBoundry(long startTime, long endTime) {
        List<T> result = new LinkedList<T>();

        if (startTime < 0 && endTime < 0) {
            result.addAll((Collection<? extends T>) store);
        } else {
            // These are the same branches as in list, but every comparison is strict, so a record
            // exactly on a bound is left out.
            if (startTime < 0) {
                for (MonitorData d: store) {
                    if (d.getTime() < endTime) {
                        result.add((T) d);
                    } else {
                        break;
                    }
                }
            } else if (endTime >= 0) {
                for (MonitorData d: store) {
                    if (d.getTime() <= startTime) {
                        continue;
                    } else if (d.getTime() >= endTime) {
                        break;
                    } else {
                        result.add((T) d);
                    }
                }
            } else {
                for (MonitorData d: store) {
                    if (d.getTime() > startTime) {
                        result.add((T) d);
                    }
                }
            }
        }

        return result;
    }


    @Override
    public void setMaxDataCount(int maxDataCount) {
        this.maxDataCount = maxDataCount;

        // A cap of 0 discards all held records, and a negative cap leaves them untouched.
        if (maxDataCount == 0) {
            store = new LinkedList<MonitorData>();  // 直接新建链表
        } else if (maxDataCount > 0) {
            int size = store.size();
            // Lowering the cap trims at once, keeping the newest: five records with a new cap of 2
            // keep the last two.
            if (size > maxDataCount) {
                // 截取
                store = new LinkedList<MonitorData>(store.subList(size - maxDataCount, size));
            }
        }

    }

    @Override
    public int getMaxDataCount() {
        return maxDataCount;
    }
}
