/*
 * Writes error records into a database table through one lazily created shared instance. The
 * constructor reads driver, URL, credentials and the debug flag from a classpath properties file,
 * then opens a connection with one prepared insert statement. saveBug is synchronized, so callers
 * share that single statement in turn. After a connection or insert failure the connection is
 * rebuilt, and each failure is handled without throwing.
 */
package com.talsabex.j2eebase.exception;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;

import util.ID;

public class BugManager
{
	/**
	 * Static and public. The constructor overwrites it from the isdebug property, so its value
	 * before getInstance runs is the default true.
	 */
	public static boolean isDebug = true;

	private String dbDriver = "";
	private String dburl = "";
	private String dbuser = "";
	private String dbpwd = "";
	private Connection conn = null;

	private PreparedStatement stmt = null;

	private static BugManager instance;

	/**
	 * Any failure here, such as a missing properties file, is swallowed. conn then stays null, and
	 * saveBug retries the connection later.
	 */
	private BugManager()
	{
		try
		{
			InputStream is = this.getClass().getResourceAsStream("/cfg/bug/bugdb.properties");

			Properties properties = new Properties();
			properties.load(is);
			dburl = properties.getProperty("bugdburl", "jdbc:microsoft:sqlserver://localhost:1433;SelectMethod=cursor;DatabaseName=j2ee");
			dbDriver = properties.getProperty("bugdbdriver", "com.microsoft.jdbc.sqlserver.SQLServerDriver");
			dbuser = properties.getProperty("bugdbuser", "sa");
			dbpwd = properties.getProperty("bugdbpassword", "<DB_PASSWORD>");
			isDebug = properties.getProperty("isdebug", "true").equals("true");
			this.reConnection();
		} catch (Exception e)
		{
		}
	}

	/**
	 * Closes any old connection first, then rebuilds both the connection and the prepared
	 * statement. It returns false and leaves both null on failure, which is what saveBug checks.
	 */
	private boolean reConnection()
	{
		try
		{
			if (conn != null)
			{
				try
				{
					conn.close();
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(dburl, dbuser, dbpwd);

			// The six placeholders are bound in this column order by saveBug's i++ sequence.
			// Reordering either one misplaces the values.
			stmt = conn.prepareStatement("insert into tops_z_bug(uuid,occur_Date,to_Client_Msg,details,remark,module_name) values(?,?,?,?,?,?)");
			return true;
		} catch (Exception ex)
		{
			conn = null;
			stmt = null;
		}
		return false;
	}

	/**
	 * Synchronized lazy creation, so only one instance is ever built and every caller shares it.
	 */
	public static synchronized BugManager getInstance()
	{
		if (instance == null)
		{
			instance = new BugManager();
		}
		return instance;
	}

	/**
	 * Returns quietly when no connection can be made, so the error record is dropped and the
	 * caller is never interrupted.
	 */
	public synchronized void saveBug(Date occurDate, String toClientMsg, String details, String remark, String moduleName)
	{
		if (conn == null)
		{
			if (!this.reConnection())
			{
				return;
			}
		}

		if (details == null)
		{
			details = "";
		}

		// Null details become an empty string. Details are trimmed and cut to the first 1000
		// characters; for example, a 1500-character trace keeps only characters 0 to 999.
		details = details.trim();
		if (details.length() > 1000)
		{
			details = details.substring(0, 1000);
		}

		try
		{
			int i = 1;
			stmt.setString(i++, ID.uuid());
			// A null occurDate throws inside this try and is handled like any failed insert.
			stmt.setTimestamp(i++, new Timestamp(occurDate.getTime()));
			stmt.setString(i++, toClientMsg);
			stmt.setString(i++, details);
			stmt.setString(i++, remark);
			stmt.setString(i++, moduleName);
			stmt.execute();
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// The current record is lost, but the rebuilt connection and statement let the next
			// call succeed.
			this.reConnection();
		}
	}

}
