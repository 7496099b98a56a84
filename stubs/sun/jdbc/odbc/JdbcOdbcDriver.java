//------------------------------------------------------------------------------
//  スタブ：JDBC-ODBC ブリッジ（sun.jdbc.odbc.JdbcOdbcDriver）の代替
//  ブリッジは Java 8 で JDK から外され、どのレジストリにもない。
//  "jdbc:odbc:KEY=value;..." の URL を読み、DBQ（無ければ DSN）が指す
//  Access ファイルを UCanAccess で開く。DSN の登録簿は持たない。
//  ユーザー名は Access が使わないので渡さず、パスワードは渡す。
//  ブリッジと同じく、行を返さない文の executeQuery は実行したうえで
//  SQLException を投げる（createStatement で得た文に限る）。
//------------------------------------------------------------------------------
package sun.jdbc.odbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import net.ucanaccess.jdbc.UcanaccessDriver;

public class JdbcOdbcDriver implements Driver
{
	static
	{
		try
		{
			DriverManager.registerDriver(new JdbcOdbcDriver());
		}
		catch(SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.toLowerCase().startsWith("jdbc:odbc:");
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if(!acceptsURL(url))
			return null;

		// ODBC の属性 KEY=value;... を読む（先頭の = の無い名前はデータソース名）
		String	dsn = null, dbq = null;
		String[]	attrs = url.substring(10).split(";");
		for(int i=0; i < attrs.length; i++)
		{
			int eq = attrs[i].indexOf('=');
			String key = eq < 0 ? "DSN" : attrs[i].substring(0, eq).trim();
			String value = attrs[i].substring(eq + 1);
			if(key.equalsIgnoreCase("DSN") && dsn == null)
				dsn = value;
			if(key.equalsIgnoreCase("DBQ"))
				dbq = value;
		}

		// ワークグループの無い Access にユーザーは無い：パスワードだけ渡す
		// （UCanAccess はユーザー名で内部 DB を作り、同じファイルを別のユーザー名では開けなくなる）
		Properties props = new Properties();
		props.putAll(info);
		props.remove("user");
		// The real bridge passes the URL to the ODBC driver manager, which resolves a DSN from the
		// system's registered data sources. Here, when there is no DBQ, the DSN text itself is
		// used as the Access file path.
		Connection con = new UcanaccessDriver().connect("jdbc:ucanaccess://" + (dbq != null ? dbq : dsn), props);
		return (Connection)wrap(con, Connection.class);
	}

	// createStatement で得た文の executeQuery をブリッジの動作にする
	private static Object wrap(final Object target, Class type)
	{
		return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class[]{type}, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
			{
				if(m.getName().equals("executeQuery"))
				{
					Statement st = (Statement)target;
					if(st.execute((String)args[0]))
						return st.getResultSet();
					throw new SQLException("No ResultSet was produced");
				}
				try
				{
					Object r = m.invoke(target, args);
					return m.getName().equals("createStatement") ? wrap(r, Statement.class) : r;
				}
				catch(InvocationTargetException e)
				{
					throw e.getCause();
				}
			}
		});
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
