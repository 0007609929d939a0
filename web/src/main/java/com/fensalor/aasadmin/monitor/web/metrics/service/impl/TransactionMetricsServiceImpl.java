/*
 * Reads transaction settings and counters from one fixed transaction service MBean on the MBean
 * server from ConnectionUtils. It exposes each value as a single-sample gauge labelled with the
 * default label names and values from Constants. Each attribute is read while its family is built,
 * and the families are returned in that same order. collect() declares throws Exception and
 * catches nothing, so a missing MBean, a missing attribute or a type mismatch in any read
 * propagates to the caller, and no families are returned from that call.
 */
package com.fensalor.aasadmin.monitor.web.metrics.service.impl;

import com.fensalor.aasadmin.monitor.web.metrics.common.ConnectionUtils;
import com.fensalor.aasadmin.monitor.web.metrics.common.Constants;
import com.fensalor.aasadmin.monitor.web.metrics.service.IMetricsService;

import io.prometheus.client.Collector;
import io.prometheus.client.GaugeMetricFamily;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.springframework.stereotype.Component;

/**
 * @description 事务相关指标
 */
@Component
public class TransactionMetricsServiceImpl implements IMetricsService {

    /**
     * Produces twenty families, each with exactly one sample. The values are read one getAttribute
     * call at a time, so counters may change between reads.
     */
    @Override
    public List<Collector.MetricFamilySamples> collect() throws Exception {

        List<Collector.MetricFamilySamples> mfs = new ArrayList<>();

        // An exact name with no wildcard, so it addresses a single MBean; if none is registered
        // under it, getAttribute throws and the whole collection fails.
        ObjectName transactionObjn = new ObjectName("fensalor:name=Transaction,j2eeType=Service");
        // The server comes from the ConnectionUtils singleton, the same source the thread pool
        // collector queries.
        MBeanServer mbs =  ConnectionUtils.getInstance().getMBeanServer();

        List<GaugeMetricFamily> transactionGauges = new ArrayList<>();
        // The three settings read here and on the next two lines are cast to int, while the
        // counters and times from the fourth family on are cast to long. The cast unboxes the
        // Object from getAttribute, so an attribute whose runtime type differs throws
        // ClassCastException.
        transactionGauges.add(new GaugeMetricFamily("transaction_default_timeout", "从开始一个事务到系统强制其回滚的时间，单位为秒，默认值为600秒", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (int) mbs.getAttribute(transactionObjn, "DefaultTimeout")));
        transactionGauges.add(new GaugeMetricFamily("transaction_retry_timeout", "发生通讯故障时重试的时间，默认600秒，超出该时间将不再重试，而是通知用户因通讯故障而导致出错。0 表示会永远重试", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (int) mbs.getAttribute(transactionObjn, "RetryTimeout")));
        transactionGauges.add(new GaugeMetricFamily("transaction_retry_interval", "发生通讯故障时重试的时间间隔。默认60秒。", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (int) mbs.getAttribute(transactionObjn, "RetryInterval")));
        transactionGauges.add(new GaugeMetricFamily("transaction_committed_count", "已提交的事务数量", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "CommittedCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_active_count", "活动事务数", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "ActiveCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_average_transaction_time", "平均事务时间，单位为秒", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "AverageTransactionTime")));
        transactionGauges.add(new GaugeMetricFamily("transaction_rollback_count", "回滚事务数量", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "RolledbackCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_timeout_count", "超时事务数量", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "TimedOutCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_total_transaction_time", "事务总时间，单位为秒", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "TotalTransactionTime")));
        transactionGauges.add(new GaugeMetricFamily("transaction_transaction_count", "事务总数", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "TransactionCount")));
        // These three metric names keep the mixed-case XAResource, so queries and dashboards must
        // match that exact case.
        transactionGauges.add(new GaugeMetricFamily("transaction_need_recovered_standalone_XAResource_count", "需要被恢复的独立XAResource（没有找到事务与之关联）的数目", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "NeedRecoveredStandaloneXAResourceCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_rolledback_standalone_XAResource_count", "被回滚的独立XAResource（没有找到事务与之关联）的数目", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "RolledbackStandaloneXAResourceCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_forgotten_standalone_XAResource_count", "被忘记的独立XAResource（没有找到事务与之关联）的数目", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "ForgottenStandaloneXAResourceCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_need_recovered_tx_count", "应用服务器重启时需要被恢复的事务数", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "NeedRecoveredTxCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_successful_recovered_tx_count", "成功恢复的事务数", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "SuccessfulRecoveredTxCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_committed_recovered_tx_count", "成功恢复的事务中被提交的事务数", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "CommittedRecoveredTxCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_rolledback_recovered_tx_count", "成功恢复的事务中被回滚的事务数", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "RolledbackRecoveredTxCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_failing_recovered_tx_count", "恢复失败的事务数", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "FailingRecoveredTxCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_indoubt_recovered_tx_count", "待恢复事务中存疑（包括正在存疑和曾经存疑）的事务总数", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "IndoubtRecoveredTxCount")));
        transactionGauges.add(new GaugeMetricFamily("transaction_resolved_indoubt_tx_count", "曾经存疑但后来已经得到解决的事务数", Constants.DEFAULT_LABEL_NAMES).addMetric(Constants.DEFAULT_LABEL_VALUES, (long) mbs.getAttribute(transactionObjn, "ResolvedIndoubtTxCount")));

        // Families are copied into the result in the order they were added, with no filtering.
        for(GaugeMetricFamily gauge:transactionGauges) {
            mfs.add(gauge);
        }

        // This line is reached only when every one of the twenty reads has succeeded.
        return mfs;
    }
}
