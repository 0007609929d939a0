/*
 * Holds a fixed table of JDBC drivers keyed by a short code. driver() finds a row by that code and
 * getDbPort reads its default port, while DataSourceSupport reads the same rows.
 */
package com.fensalor.aasadmin.monitor.web.datasource;

/**
 * <pre>
 * 驱动表：驱动代码、数据库类型、名称、驱动类、连接 URL 模板和默认端口。
 * ms 为 SQL Server（ms1 微软驱动，ms5 DataDirect，ms7 jTDS），oa 为 Oracle（oa1 thin，oa5 DataDirect），
 * db5 为 DataDirect DB2。
 * </pre>
 */
public final class DBHelper {

	/**
	 * Column indexes: 0 code, 1 database type, 2 display name, 3 driver class, 4 URL template with
	 * {name} placeholders, 5 default port as text.
	 */
	static final String[][] DRIVERS = {
			{ "ms1", "sqlserver", "Microsoft SQL Server JDBC Driver", "com.microsoft.sqlserver.jdbc.SQLServerDriver",
					"jdbc:sqlserver://{host}:{port};databaseName={dbname}", "1433" },
			{ "ms5", "sqlserver", "DataDirect SQL Server Driver", "com.ddtek.jdbc.sqlserver.SQLServerDriver",
					"jdbc:datadirect:sqlserver://{host}:{port};DatabaseName={dbname}", "1433" },
			{ "ms7", "sqlserver", "jTDS SQL Server Driver", "net.sourceforge.jtds.jdbc.Driver",
					"jdbc:jtds:sqlserver://{host}:{port}/{dbname}", "1433" },
			{ "oa1", "oracle", "Oracle Thin Driver", "oracle.jdbc.OracleDriver",
					"jdbc:oracle:thin:@{host}:{port}:{dbname}", "1521" },
			{ "oa5", "oracle", "DataDirect Oracle Driver", "com.ddtek.jdbc.oracle.OracleDriver",
					"jdbc:datadirect:oracle://{host}:{port};SID={dbname}", "1521" },
			{ "db5", "db2", "DataDirect DB2 Driver", "com.ddtek.jdbc.db2.DB2Driver",
					"jdbc:datadirect:db2://{host}:{port};DatabaseName={dbname}", "50000" },
			{ "my1", "mysql", "MySQL Connector/J", "com.mysql.cj.jdbc.Driver",
					"jdbc:mysql://{host}:{port}/{dbname}", "3306" },
			{ "h21", "h2", "H2 Database Engine", "org.h2.Driver", "jdbc:h2:tcp://{host}:{port}/{dbname}", "9092" } };

	private DBHelper() {
	}

	/**
	 * 驱动代码对应的行，未知代码返回 null
	 */
	static String[] driver(String driverName) {
		for (String[] row : DRIVERS) {
			// This is an exact, case-sensitive match where the first matching row wins; a null
			// code matches nothing.
			if (row[0].equals(driverName)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * 驱动的默认端口，未知驱动返回 null
	 */
	public static Integer getDbPort(String driverName) {
		String[] row = driver(driverName);
		// The port text is parsed on each call, e.g. "oa5" gives 1521 and an unknown code gives
		// null.
		return row == null ? null : Integer.valueOf(row[5]);
	}
}
