/*
 * Collects statistics for every thread pool MBean whose name carries service=ThreadPool in the
 * fensalor domain and turns them into Prometheus gauge families labelled by pool name and host. It
 * reads these MBeans from the MBean server that the ConnectionUtils singleton supplies. collect()
 * first queries the matching names, then builds eighteen empty families in a fixed order, then
 * visits each pool and adds one sample to each family, picking the family by its list index.
 * Families reach the returned list only after every pool has been read. Any exception is logged
 * and swallowed, so a failure yields an empty list rather than partial output.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service.impl;

import com.fensalor.aasadmin.monitor.web.metrics.common.ConnectionUtils;
import com.fensalor.aasadmin.monitor.web.metrics.service.IMetricsService;

import io.prometheus.client.Collector;
import io.prometheus.client.GaugeMetricFamily;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description 线程池指标
 */
@Component
public class ThreadPoolMetricsServiceImpl implements IMetricsService {

    private final static Logger logger = LoggerFactory.getLogger(ThreadPoolMetricsServiceImpl.class);

    /**
     * Returns the eighteen families with one sample per matched pool, or an empty list when no
     * pool MBean is registered or any step throws. For example, pools named A and B give each
     * family two samples, one labelled pool=A and one pool=B, both with the same host.
     */
    @Override
    public List<Collector.MetricFamilySamples> collect() {

        List<Collector.MetricFamilySamples> mfs = new ArrayList<>();
        try {
            // The trailing ,* makes this a pattern: it matches any name in the domain whose key
            // list contains service=ThreadPool, whatever other keys, such as name, it also
            // carries.
            ObjectName threadPoolObjName = new ObjectName("fensalor:service=ThreadPool,*");
            // Passing null as the query applies no attribute filter, so the set is exactly the
            // names the pattern matched.
            Set<ObjectName> threadPoolObjs = ConnectionUtils.getInstance().getMBeanServer().queryNames(threadPoolObjName, null);
            // With no matching pool the method returns an empty list without creating any family.
            if (threadPoolObjs.size() > 0) {

                MBeanServer mbs = ConnectionUtils.getInstance().getMBeanServer();
                // Label order is pool then host, and the values built for each pool must follow
                // the same order.
                List<String> labelNames = Arrays.asList("pool", "host");

                // Each family's position in this list is the index used when samples are added
                // below, so inserting, removing or reordering an add shifts every later index and
                // silently attaches attributes to the wrong metric name.
                List<GaugeMetricFamily> threadPoolGauges = new ArrayList<>();

                //pool	线程池名，取自ObjectName的name属性
                //host	主机名
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_start_time", "Thread pool start time", labelNames));
                //maxThreads	最大线程数MaxThreads
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_max_threads_count", "Maximum number of threads allowed in thread pool", labelNames));
                //maxSpareThreads	最大空闲线程数
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_max_spare_threads_count",  "Maximum number of idle threads in thread pool", labelNames));
                //minSpareThreads	最小空闲线程数
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_min_spare_threads_count", "Minimum number of idle threads in thread pool", labelNames));
                //maxQueueSize	最大队列大小MaxQueueSize
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_max_queue_size", "Maximum queue size of thread pool", labelNames));
                //idleTimeout	等待空闲线程超时的时限
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_idle_timeout_seconds", "Waiting idle thread timeout for thread pool", labelNames));
                //priority	线程优先级
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_priority_num", "thread priority", labelNames));
                //availableThreadCount	线程池当前激活状态的线程数
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_available_thread_count", "Number of currently active threads in thread pool", labelNames));
                //currentThreadCount	线程池中的线程数
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_current_thread_count", "Number of threads in the thread pool", labelNames));
                //busyThreadCount	线程池中的繁忙线程数
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_busy_thread_count", "Number of busy threads in thread pool", labelNames));
                //createCount	创建的总线程数
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_total_create_thread_count", "Total threads created", labelNames));
                //destroyCount	销毁的总线程数
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_total_destroy_thread_count", "Total number of threads destroyed", labelNames));
                //processedCount	线程池运行过的任务数
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_processed_count", "Number of jobs processed by thread pool", labelNames));
                //worksInQueue	线程池工作队列长度
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_working_queue_size", "Thread pool work queue length", labelNames));

                //totalProcessedTime	处理的总时间
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_total_processed_time_count", "Total processing time of thread pool", labelNames));
                //averageProcessedTime	处理的平均时间
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_average_processed_time_count", "Average processing time of thread pool", labelNames));
                //maxProcessedTime	最长的处理时间
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_max_processed_time_count", "Maximum processing time of thread pool", labelNames));
                //minProcessedTime	最短的处理时间
                threadPoolGauges.add(new GaugeMetricFamily("thread_pool_min_processed_time_count", "Minimum processing time of thread pool", labelNames));

                // One pass per pool, and all eighteen attribute reads for that pool share the same
                // label values.
                Iterator<ObjectName> it = threadPoolObjs.iterator();
                while (it.hasNext()) {
                    ObjectName tpObjectname = it.next();
                    // The pool label comes from the name key of the ObjectName, and getKeyProperty
                    // returns null when that key is absent.
                    List<String> labelValues = Arrays.asList(tpObjectname.getKeyProperty("name"), ConnectionUtils.getInstance().getHost());
                    // getAttribute returns Object and the cast unboxes it, so the attribute's
                    // runtime type must match the cast. A Long read with an int cast, or an
                    // Integer read with a long cast, throws ClassCastException, which aborts the
                    // whole collection through the catch below.
                    threadPoolGauges.get(0).addMetric(labelValues,(long) mbs.getAttribute(tpObjectname, "StartTime"));
                    threadPoolGauges.get(1).addMetric(labelValues,(int) mbs.getAttribute(tpObjectname, "MaxThreads"));
                    threadPoolGauges.get(2).addMetric(labelValues,(int) mbs.getAttribute(tpObjectname, "MaxSpareThreads"));
                    threadPoolGauges.get(3).addMetric(labelValues,(int) mbs.getAttribute(tpObjectname, "MinSpareThreads"));
                    threadPoolGauges.get(4).addMetric(labelValues,(int) mbs.getAttribute(tpObjectname, "MaxQueueSize"));
                    threadPoolGauges.get(5).addMetric(labelValues,(int) mbs.getAttribute(tpObjectname, "IdleTimeout"));
                    threadPoolGauges.get(6).addMetric(labelValues,(int) mbs.getAttribute(tpObjectname, "Priority"));
                    threadPoolGauges.get(7).addMetric(labelValues,(int) mbs.getAttribute(tpObjectname, "AvailableThreadCount"));
                    threadPoolGauges.get(8).addMetric(labelValues,(int) mbs.getAttribute(tpObjectname, "CurrentThreadCount"));
                    threadPoolGauges.get(9).addMetric(labelValues, (int)mbs.getAttribute(tpObjectname, "BusyThreadCount"));
                    threadPoolGauges.get(10).addMetric(labelValues, (int)mbs.getAttribute(tpObjectname, "CreateCount"));
                    threadPoolGauges.get(11).addMetric(labelValues, (int)mbs.getAttribute(tpObjectname, "DestroyCount"));
                    // ProcessedCount and the four processed-time attributes are read as long,
                    // unlike the int counts above.
                    threadPoolGauges.get(12).addMetric(labelValues,(long) mbs.getAttribute(tpObjectname, "ProcessedCount"));
                    threadPoolGauges.get(13).addMetric(labelValues,(int) mbs.getAttribute(tpObjectname, "WorksInQueue"));
                    threadPoolGauges.get(14).addMetric(labelValues,(long) mbs.getAttribute(tpObjectname, "TotalProcessedTime"));
                    threadPoolGauges.get(15).addMetric(labelValues,(long) mbs.getAttribute(tpObjectname, "AverageProcessedTime"));
                    threadPoolGauges.get(16).addMetric(labelValues,(long) mbs.getAttribute(tpObjectname, "MaxProcessedTime"));
                    threadPoolGauges.get(17).addMetric(labelValues,(long) mbs.getAttribute(tpObjectname, "MinProcessedTime"));
                }

                // Copying happens only after the loop completes, so an exception partway through
                // leaves the returned list empty instead of holding families with samples for only
                // some pools.
                for(GaugeMetricFamily gauge:threadPoolGauges) {
                    mfs.add(gauge);
                }
            }
        } catch (Exception e) {
            // The error is logged and swallowed, and the caller receives mfs, which is still empty
            // after any failure in the query or the attribute reads.
            logger.error(e.getMessage(), e);
        }
        return mfs;
    }
}
