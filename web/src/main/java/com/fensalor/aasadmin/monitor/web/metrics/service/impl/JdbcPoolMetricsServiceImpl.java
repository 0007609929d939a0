/*
 * Publishes Prometheus gauges for each JDBC resource that an MBean query finds on the server
 * supplied by ConnectionUtils. collect builds eleven gauge families labelled by pool and host. It
 * then walks the matched MBeans and reads one attribute per gauge for each resource. Only after
 * that does it append the families to the result. Any failure, whether in the query, an attribute
 * read or a cast, is logged and leaves the result empty, because no family is added until every
 * resource has been read.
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

@Component
public class JdbcPoolMetricsServiceImpl implements IMetricsService {

    private static final Logger logger = LoggerFactory.getLogger(JdbcPoolMetricsServiceImpl.class);

    @Override
    public List<Collector.MetricFamilySamples> collect() {
        final List<Collector.MetricFamilySamples> mfs = new ArrayList<Collector.MetricFamilySamples>();
        try {
            // The pattern matches MBeans of j2eeType JDBCResource under any J2EEServer value, and
            // the trailing ,* lets them carry further key properties such as name.
            ObjectName dataSourceObjName = new ObjectName("j2ee:J2EEServer=*,*,j2eeType=JDBCResource");
            // A null query expression keeps every name the pattern matches; the set's iteration
            // order is not defined, so sample order within a family may differ between scrapes.
            Set<ObjectName> dataSourceObjs = ConnectionUtils.getInstance().getMBeanServer()
                    .queryNames(dataSourceObjName, null);

            // With no matching resource, no family is built and an empty list is returned rather
            // than families without samples.
            if (dataSourceObjs.size() > 0) {
                MBeanServer mbs = ConnectionUtils.getInstance().getMBeanServer();

                // JDBC Resource Pool指标
                List<String> labelNameList = Arrays.asList("pool", "host");
                // Families are addressed by index in the loop below, so the order of these add
                // calls must match indices 0 to 10 there; inserting a gauge means renumbering
                // every later get.
                List<GaugeMetricFamily> dataSourceGauges = new ArrayList<>();
                dataSourceGauges.add(new GaugeMetricFamily("jdbc_resource_start_time", "Data source start working time",
                        labelNameList));
                dataSourceGauges.add(new GaugeMetricFamily("jdbc_resource_max_connection_count",
                        "Data source maximum connections", labelNameList));
                dataSourceGauges.add(new GaugeMetricFamily("jdbc_resource_current_connection_count",
                        "Data source current connections", labelNameList));
                dataSourceGauges.add(new GaugeMetricFamily("jdbc_resource_current_available_connection_count",
                        "Data source current available connections", labelNameList));
                dataSourceGauges.add(new GaugeMetricFamily("jdbc_resource_create_count",
                        "Data source created connections", labelNameList));
                dataSourceGauges.add(new GaugeMetricFamily("jdbc_resource_wait_count",
                        "Data source waiting connections", labelNameList));
                dataSourceGauges.add(new GaugeMetricFamily("jdbc_resource_max_time_waited_second",
                        "Data source maximum wait time", labelNameList));
                dataSourceGauges.add(new GaugeMetricFamily("jdbc_resource_max_time_used_second",
                        "Data source maximum usage time", labelNameList));
                dataSourceGauges.add(new GaugeMetricFamily("jdbc_resource_max_pool_size",
                        "Data source connection pool upper limit", labelNameList));
                dataSourceGauges.add(new GaugeMetricFamily("jdbc_resource_close_count",
                    "Number of connections that the data source has closed", labelNameList));
                dataSourceGauges.add(new GaugeMetricFamily("jdbc_resource_run_state", "Data source operation status",
                        labelNameList));

                Iterator<ObjectName> it = dataSourceObjs.iterator();
                while(it.hasNext()) {
                    ObjectName dataSourceObj = it.next();

                    // The pool label is the name key of the MBean name; values follow the pool,
                    // host order of labelNameList, since labels pair by position.
                    List<String> labelValueList = Arrays.asList(dataSourceObj.getKeyProperty("name"),
                            ConnectionUtils.getInstance().getHost());

                    // Each cast must match the attribute's runtime type: Long for times and
                    // counters, Integer for connection counts, pool size and state. A mismatch
                    // throws ClassCastException and drops all output. Example: two matched
                    // resources give each of the 11 families two samples, 22 in all.
                    dataSourceGauges.get(0).addMetric(labelValueList,
                            ((Long) mbs.getAttribute(dataSourceObj, "StartTime")).doubleValue());
                    dataSourceGauges.get(1).addMetric(labelValueList,
                            ((Integer) mbs.getAttribute(dataSourceObj, "MaxConnectionCount")).doubleValue());
                    dataSourceGauges.get(2).addMetric(labelValueList,
                            ((Integer) mbs.getAttribute(dataSourceObj, "CurrentConnectionCount")).doubleValue());
                    dataSourceGauges.get(3).addMetric(labelValueList,
                            ((Integer) mbs.getAttribute(dataSourceObj, "CurrentAvailableConnectionCount")).doubleValue());
                    dataSourceGauges.get(4).addMetric(labelValueList,
                            ((Long) mbs.getAttribute(dataSourceObj, "CreateCount")).doubleValue());
                    dataSourceGauges.get(5).addMetric(labelValueList,
                            ((Long) mbs.getAttribute(dataSourceObj, "WaitCount")).doubleValue());
                    dataSourceGauges.get(6).addMetric(labelValueList,
                            ((Long) mbs.getAttribute(dataSourceObj, "MaxTimeWaited")).doubleValue());
                    dataSourceGauges.get(7).addMetric(labelValueList,
                            ((Long) mbs.getAttribute(dataSourceObj, "MaxTimeUsed")).doubleValue());
                    dataSourceGauges.get(8).addMetric(labelValueList,
                            ((Integer) mbs.getAttribute(dataSourceObj, "MaxPoolSize")).doubleValue());
                    dataSourceGauges.get(9).addMetric(labelValueList,
                            ((Long) mbs.getAttribute(dataSourceObj, "CloseCount")).doubleValue());
                    dataSourceGauges.get(10).addMetric(labelValueList,
                            ((Integer) mbs.getAttribute(dataSourceObj, "State")).doubleValue());
                }

                // Reached only when every resource was read without error.
                for (GaugeMetricFamily gauge : dataSourceGauges) {
                    mfs.add(gauge);
                }
            }

        } catch (Exception e) {
            // Catching here means a failing read gives an empty list from collect instead of an
            // exception to its caller.
            logger.error(e.getMessage(), e);
        }

        return mfs;
    }
}
