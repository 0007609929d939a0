/*
 * Builds a Hibernate session factory over an in-memory H2 database from three hbm.xml mappings and
 * saves one JvmSnap, one MonitorSnap and one SQLStatistic. It then reads each back with native SQL
 * and Criteria queries that use the table, column and property names directly. A mapping whose
 * names differ from those queries makes a read fail or return a wrong value.
 */
package com.fensalor.aasadmin.core.server.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.Test;

class EntityMappingTest {

	private static final String DIR = "com/fensalor/aasadmin/core/server/entity/";

	@Test
	void mappingsFitTheQueriesOfTheCode() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database, and the tables that hbm2ddl "create"
		// builds, alive when connections close. The parameter-base setting goes with the
		// setParameter indexes 0 and 1 used below.
		Configuration cfg = new Configuration()
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:snap;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.hbm2ddl.auto", "create")
				.setProperty("hibernate.query.sql.jdbc_style_params_base", "true")
				.addResource(DIR + "JvmSnap.hbm.xml").addResource(DIR + "MonitorSnap.hbm.xml")
				.addResource(DIR + "SQLStatistic.hbm.xml");
		// 1000 copies of an 11-character item plus 4 bracket characters give 11004 characters, so
		// the content mapping must store that much without cutting it.
		String content = "[" + "{\"used\":1},".repeat(1000) + "{}]";
		Date date = new Date();
		try (SessionFactory factory = cfg.buildSessionFactory(); Session session = factory.openSession()) {
			session.beginTransaction();
			JvmSnap snap = new JvmSnap();
			snap.setName("20240101_120000");
			snap.setType(3);
			snap.setPath("20240101_120000.zip");
			session.save(snap);
			MonitorSnap monitor = new MonitorSnap();
			monitor.setType("jvm");
			monitor.setDate(date);
			monitor.setContent(content);
			session.save(monitor);
			SQLStatistic statistic = new SQLStatistic();
			statistic.setSql("select 1");
			statistic.setDsName("ds1");
			statistic.setTimes(1L);
			session.save(statistic);
			session.getTransaction().commit();
			// Clearing the session makes the reads below load rows from the database instead of
			// returning the cached objects just saved.
			session.clear();

			// The delete flag was never set, so it is false and matches c_is_delete=? with the
			// parameter false.
			JvmSnap read = (JvmSnap) session.createSQLQuery("select m.* from ms_jvm_snap m where m.c_is_delete=? and m.id=?")
					.addEntity(JvmSnap.class).setParameter(0, false).setParameter(1, snap.getId()).uniqueResult();
			assertEquals("20240101_120000.zip", read.getPath());
			assertEquals(3, read.getType());
			assertFalse(read.isDelete());
			// The saved date is also the lower bound of the >= test, so the single row matches
			// right at the bound.
			List<?> monitors = session.createSQLQuery("select t.* from ms_monitor_snap t where 1=1  and t.c_date >=? order by t.c_date asc")
					.addEntity(MonitorSnap.class).setParameter(0, date).list();
			assertEquals(content, ((MonitorSnap) monitors.get(0)).getContent());
			SQLStatistic stat = (SQLStatistic) session.createCriteria(SQLStatistic.class)
					.add(Restrictions.eq("sql", "select 1")).add(Restrictions.eq("dsName", "ds1"))
					.addOrder(Order.desc("lastModify")).uniqueResult();
			assertEquals(1L, stat.getTimes());
		}
	}
}
