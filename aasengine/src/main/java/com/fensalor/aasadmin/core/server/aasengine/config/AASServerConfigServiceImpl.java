/*
 * Manages server VM options, JVM memory and GC settings, and config backups through operations on
 * the admin service MBean. Options are listed from fetchVMOptions and given FensalorOptions
 * metadata. Creating or updating an option loads the full set with loadVMOptions, adds one entry
 * and writes the whole set back with saveVMOptions. JVM settings are read as separate memory
 * strings plus one GC options string, which is split into a GC method and the remaining details
 * and joined again on write. Most operations first search for the MBean name and use the first
 * match.
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.aasengine.config.model.AASServerParam;
import com.fensalor.aasadmin.core.server.aasengine.config.model.FensalorOptions;
import com.fensalor.aasadmin.core.server.config.ServerConfigService;
import com.fensalor.aasadmin.core.server.config.model.ServerJVMConfig;
import com.fensalor.aasadmin.core.server.config.model.ServerParam;
import com.fensalor.aasadmin.core.server.config.model.SystemBackupConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;

public class AASServerConfigServiceImpl extends AbstractJMXBasedService implements ServerConfigService<AASServerParam> {

    /**
     * This is the same admin MBean name the lifecycle listener service uses.
     */
    private static final String FENSALOR_SERVICE_NAME = "fensalor:name=admin,j2eeType=Service";

    @Override
    public ServerParam getServerParam(String name) {
        // A blank name returns null without a remote call; otherwise every lookup fetches and
        // scans the full list, matching keys exactly and case-sensitively.
        if (StringUtils.isBlank(name)) {
            return null;
        }
        List<AASServerParam> list = listServerParams();
        for (AASServerParam p : list) {
            if (name.equals(p.getKey())) {
                return p;
            }
        }
        return null;
    }

    @Override
    public boolean updateServerParam(ServerParam sp) {
        // Create and update share one path, and put replaces any existing value, so updating a key
        // that is not there adds it.
        return createServerParam(sp);
    }

    @Override
    public boolean deleteServerParam(String key) {
        // Empty and whitespace-only keys are rejected here too, not only null ones.
        if (StringUtils.isBlank(key)) {
            throw new IllegalArgumentException("params is null");
        }

        MBeanServerConnection conn = jmxFactory.getConnection();
        Set<ObjectName> searchResult = MBeanInvokeUtils.searchObjectNames(conn, FENSALOR_SERVICE_NAME);
        // The first element of the search result is used; an empty result makes next() throw
        // NoSuchElementException.
        ObjectName adminServiceMBean = searchResult.iterator().next();
        // The return type is primitive, so a null reply from delVMOption throws
        // NullPointerException on unboxing.
        return (Boolean) MBeanInvokeUtils.invoke(conn, adminServiceMBean.toString(), "delVMOption", new Object[] {key});
    }

    @Override
    public List<AASServerParam> listServerParams() {
        MBeanServerConnection conn = jmxFactory.getConnection();
        Set<ObjectName> searchResult = MBeanInvokeUtils.searchObjectNames(conn, FENSALOR_SERVICE_NAME);
        ObjectName adminServiceMBean = searchResult.iterator().next();
        Properties ps = (Properties) MBeanInvokeUtils.invoke(conn, adminServiceMBean.toString(), "fetchVMOptions",
                new Object[]{}, new String[]{});
        List<AASServerParam> list = new ArrayList<AASServerParam>();
       // Properties has no defined key order, so the list comes back unsorted.
       for (Object k : ps.keySet()) {
            String key = (String) k;
            String value = ps.getProperty(key);
            // Keys with a null or empty value are left out, so they never appear in this list or
            // in getServerParam.
            if (value != null && !value.equals("")) {
                AASServerParam data = new AASServerParam();
                data.setKey(key);
                data.setValue(value);
                // Keys that FensalorOptions knows get its description and type. Unknown keys get an
                // empty description and the type "other".
                FensalorOptions op =FensalorOptions.getByKey(key);

                if (op != null) {
                    data.setDescription(op.getDesc());
                    data.setType(op.getType());
                }else {
                    data.setDescription("");
                    data.setType("other");
                }
                list.add(data);
            }
        }
        return list;
    }

    @Override
    public boolean createServerParam(ServerParam sp) {
        if (sp == null) {
            throw new IllegalArgumentException("params is null");
        }
        MBeanServerConnection conn = jmxFactory.getConnection();
        Set<ObjectName> searchResult = MBeanInvokeUtils.searchObjectNames(conn, FENSALOR_SERVICE_NAME);
        ObjectName adminServiceMBean = searchResult.iterator().next();
        // The whole current option set is loaded so that the save below writes it back with this
        // one entry added or replaced.
        Properties properties = (Properties) MBeanInvokeUtils.invoke(conn, adminServiceMBean.toString(),
                "loadVMOptions", new Object[] {}, new String[]{});
        // Key and value are trimmed, so " Xmx " and "Xmx" name the same option; a null key or
        // value throws NullPointerException.
        properties.put(sp.getKey().trim(), sp.getValue().trim());
        return (Boolean) MBeanInvokeUtils.invoke(conn, adminServiceMBean.toString(),
                "saveVMOptions", new Object[] {properties});
    }

    @Override
    public ServerJVMConfig getServerJVMConfig() {
        MBeanServerConnection conn = jmxFactory.getConnection();
        ServerJVMConfig config = new ServerJVMConfig();
        String ms = "";
        String mx = "";
        String perm = "";
        // The values are fetched in the order perm, mx, ms. Any failure is thrown to the caller
        // as an MBeanInvokeException.
        try {
            perm = (String) MBeanInvokeUtils.invoke(conn, FENSALOR_SERVICE_NAME, "fetchJVMmaxPermSize", new Object[0]);
            mx = (String) MBeanInvokeUtils.invoke(conn, FENSALOR_SERVICE_NAME, "fetchJVMmx", new Object[0]);
            ms = (String) MBeanInvokeUtils.invoke(conn, FENSALOR_SERVICE_NAME, "fetchJVMms", new Object[0]);
        }
        catch (Throwable ex) {
            throw new MBeanInvokeException(ex, new Object[] {FENSALOR_SERVICE_NAME});
        }

        // Null replies become empty strings, so the config never holds null for these three
        // values.
        config.setJvmMs(ms != null ? ms : "");
        config.setJvmMx(mx != null ? mx: "");
        config.setJvmMaxPermSize(perm != null ? perm : "");

        // This call sits outside the try, so its failures are not wrapped; a null reply makes the
        // contains check below throw NullPointerException.
        String jvmOptions = (String) MBeanInvokeUtils.invoke(conn, FENSALOR_SERVICE_NAME, "fetchJVMGCOptions",
                new Object[0]);

        String jvmMethod = null;
        String jvmDetails = null;

        // The flags are checked in the order CMS, Parallel, ParallelOld, and the first match wins.
        // The matched flag is cut out where it stands and the rest are the details. For example,
        // "-XX:+UseParallelGC -Xmn256m" gives the method "-XX:+UseParallelGC" and the details
        // " -Xmn256m", and "-Xmn256m -XX:+UseParallelGC" the details "-Xmn256m ". With no match,
        // length stays 0 and the details are the whole string.
        int begin = 0;
        int length = 0;
        if (jvmOptions.contains("-XX:+UseConcMarkSweepGC")) {
            jvmMethod = "-XX:+UseConcMarkSweepGC";
            begin = jvmOptions.indexOf(jvmMethod);
            length = ("-XX:+UseConcMarkSweepGC").length();
        } else if (jvmOptions.contains("-XX:+UseParallelGC")) {
            jvmMethod = "-XX:+UseParallelGC";
            begin = jvmOptions.indexOf(jvmMethod);
            length = ("-XX:+UseParallelGC").length();
        } else if (jvmOptions.contains("-XX:+UseParallelOldGC")) {
            jvmMethod = "-XX:+UseParallelOldGC";
            begin = jvmOptions.indexOf(jvmMethod);
            length = ("-XX:+UseParallelOldGC").length();
        }
        // Only the first occurrence is cut, so a flag given twice leaves its second copy in the
        // details.
        jvmDetails = jvmOptions.substring(0, begin) + jvmOptions.substring(begin + length);

        // With no matching flag, the GC method stays as the new ServerJVMConfig has it.
        if (jvmMethod != null && !jvmMethod.trim().isEmpty()) {
            config.setGCMethod(jvmMethod);
        }

        // Details are stored untrimmed, keeping the space beside the cut flag, but whitespace-only
        // details are not stored.
        if(jvmDetails != null && !jvmDetails.trim().isEmpty()){
            config.setJVMDetails(jvmDetails);
        }

        return config;
    }

    @Override
    public void updateServerJVMConfig(ServerJVMConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("params is null");
        }
        MBeanServerConnection conn = jmxFactory.getConnection();


        // Each non-blank memory value is sent in its own call, in the order ms, mx, maxPermSize; a
        // failure part way through leaves the earlier updates applied.
        if (StringUtils.isNotBlank(config.getJvmMs())) {
            MBeanInvokeUtils.invoke(conn, FENSALOR_SERVICE_NAME, "updateJVMms",
                    new Object[] { config.getJvmMs() });
        }

        if (StringUtils.isNotBlank(config.getJvmMx())) {
            MBeanInvokeUtils.invoke(conn, FENSALOR_SERVICE_NAME, "updateJVMmx",
                    new Object[] { config.getJvmMx() });
        }


        if (StringUtils.isNotBlank(config.getJvmMaxPermSize())) {
            MBeanInvokeUtils.invoke(conn, FENSALOR_SERVICE_NAME, "updateJVMmaxPermSize",
                    new Object[] { config.getJvmMaxPermSize() });
        }

        String jvmOptions = "";
        if (StringUtils.isNotBlank(config.getGCMethod())) {
            jvmOptions = config.getGCMethod();
        }

        // The details are joined after one space. For example, method "-XX:+UseParallelGC" and
        // details "-Xmn256m" give "-XX:+UseParallelGC -Xmn256m", and a blank method with the same
        // details gives " -Xmn256m". Details " -Xmn256m", as getServerJVMConfig reads them back,
        // give two spaces after the method.
        jvmOptions += (config.getJVMDetails() == null? "" : (" " + config.getJVMDetails()));
        // The update is skipped only when the method is blank and the details are null; empty
        // details still send a single space.
        if (!"".equals(jvmOptions)) {
            MBeanInvokeUtils.invoke(conn, FENSALOR_SERVICE_NAME, "updateJVMGCOptions",
                    new Object[] { jvmOptions });
        }
    }

    @Override
    public List<SystemBackupConfig> listServerConfigBackup() {
        MBeanServerConnection conn = jmxFactory.getConnection();
        Set<ObjectName> searchResult = MBeanInvokeUtils.searchObjectNames(conn, FENSALOR_SERVICE_NAME);

        ObjectName adminServiceMBean = searchResult.iterator().next();
        // A null filename array makes the loop below throw NullPointerException.
        String[] filenames = (String[]) MBeanInvokeUtils.invoke(conn, adminServiceMBean.toString(),
                "listServerConfigBackup", new Object[] {}, new String[]{});
        List<SystemBackupConfig> namelist = new ArrayList<SystemBackupConfig>();
        for (String filename : filenames) {
            SystemBackupConfig sbc = new SystemBackupConfig();
            sbc.setFilename(filename);
            namelist.add(sbc);
        }
        // Filenames are sorted in descending string order, so "b.xml" comes before "a.xml".
        Collections.sort(namelist, new Comparator<SystemBackupConfig>() {
            @Override
            public int compare(SystemBackupConfig o1, SystemBackupConfig o2) {
                return o2.getFilename().compareTo(o1.getFilename());
            }
        });
        return namelist;

    }

    @Override
    public Boolean restoreServerConfig(String fileName) {
        MBeanServerConnection conn = jmxFactory.getConnection();
        Set<ObjectName> searchResult = MBeanInvokeUtils.searchObjectNames(conn, FENSALOR_SERVICE_NAME);
        ObjectName adminServiceMBean = searchResult.iterator().next();
        // This call and the two below pass an explicit java.lang.String signature and return the
        // reply boxed, so a null reply reaches the caller as null rather than throwing.
        return (Boolean) MBeanInvokeUtils.invoke(conn, adminServiceMBean.toString(), "restoreServerConfig",
                new Object[]{fileName}, new String[]{"java.lang.String"});
    }

    @Override
    public Boolean backupServerConfig(String fileName) {
        MBeanServerConnection conn = jmxFactory.getConnection();
        Set<ObjectName> searchResult = MBeanInvokeUtils.searchObjectNames(conn, FENSALOR_SERVICE_NAME);
        ObjectName adminServiceMBean = searchResult.iterator().next();
        return (Boolean) MBeanInvokeUtils.invoke(conn, adminServiceMBean.toString(), "backupServerConfig",
                new Object[]{fileName}, new String[]{"java.lang.String"});
    }

    @Override
    public Boolean deleteServerConfig(String fileName) {
        MBeanServerConnection conn = jmxFactory.getConnection();
        Set<ObjectName> searchResult = MBeanInvokeUtils.searchObjectNames(conn, FENSALOR_SERVICE_NAME);
        ObjectName adminServiceMBean = searchResult.iterator().next();
        return (Boolean) MBeanInvokeUtils.invoke(conn, adminServiceMBean.toString(), "deleteServerConfig",
                new Object[]{fileName}, new String[]{"java.lang.String"});
    }

}
