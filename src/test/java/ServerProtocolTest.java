import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//------------------------------------------------------------------------------
//  子 JVM で起動したサーバに、利用者と同じくソケットで命令を送る
//------------------------------------------------------------------------------
public class ServerProtocolTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Process server;
	static int port;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// The server opens db1.mdb from its working folder when "$con" has no file name.
		newDatabase(tmp.getRoot(), "db1.mdb");
		port = freePort();
		server = startJava(tmp.getRoot(), "Server", "port_no=" + port);
	}

	@AfterClass
	public static void stopServer()
	{
		// Nothing sends "$stop" to this server, so the process is killed.
		server.destroy();
	}

	// UCanAccess で Access 2000 のファイルを作り、SQL を実行する
	static File newDatabase(File dir, String name, String... sql) throws Exception
	{
		File f = new File(dir, name);
		try(Connection con = DriverManager.getConnection("jdbc:ucanaccess://" + f + ";newdatabaseversion=V2000"))
		{
			Statement st = con.createStatement();
			for(String s : sql)
				st.execute(s);
		}
		return f;
	}

	// 子ポート（続く番号）も空いている番号を、一時ポートの範囲の外から選ぶ
	static int freePort()
	{
		for(;;)
		{
			int p = 20000 + new Random().nextInt(10000);
			// All four ports are closed again on return, so the server can bind them; child ports
			// are handed out from p + 1.
			try(ServerSocket s = new ServerSocket(p); ServerSocket s1 = new ServerSocket(p + 1);
				ServerSocket s2 = new ServerSocket(p + 2); ServerSocket s3 = new ServerSocket(p + 3))
			{
				return p;
			}
			catch(IOException e)
			{
			}
		}
	}

	// dir を作業フォルダにして main を起動する
	static Process startJava(File dir, String main, String... args) throws IOException
	{
		// Uses this JVM's java and class path so the child finds Server and the JDBC drivers.
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), main));
		cmd.addAll(Arrays.asList(args));
		// Relative database names resolve against dir; all output goes to main + ".log" there.
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, main + ".log")).start();
	}

	static class Client implements Closeable
	{
		Socket			soc;
		BufferedReader	in;
		PrintStream		out;
		int				child;

		Client(int port) throws Exception
		{
			this(connect(port));
		}

		// ポートから子ポートの番号を受け取り、開くのを待って接続する
		Client(Socket main) throws Exception
		{
			// The main socket only carries the child port number and is closed after reading it.
			try(Socket s = main)
			{
				child = Integer.parseInt(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
			}
			soc = connect(child);
			// A missing answer fails after 20 s instead of hanging the test.
			soc.setSoTimeout(20000);
			in = new BufferedReader(new InputStreamReader(soc.getInputStream()));
			out = new PrintStream(soc.getOutputStream(), true);
		}

		static Socket connect(int port) throws Exception
		{
			// The child port may not be listening yet, so refusals are retried: about 200 tries
			// 100 ms apart, roughly 20 s.
			for(int i = 0; ; i++)
			{
				try
				{
					return new Socket("localhost", port);
				}
				catch(ConnectException e)
				{
					if(i > 200)
						throw e;
					Thread.sleep(100);
				}
			}
		}

		// 命令を送り、答え（件数、その行、$ENDLINE$）の行を返す
		List<String> ask(String... lines) throws IOException
		{
			for(String l : lines)
				out.println(l);
			List<String> ans = new ArrayList<>();
			String n = in.readLine();
			// An answer of only "$ENDLINE$" gives an empty list. Otherwise the first line is a
			// count, e.g. "1", "SUCCESS", "$ENDLINE$" gives ["SUCCESS"].
			if(!n.equals("$ENDLINE$"))
			{
				for(int i = 0; i < Integer.parseInt(n); i++)
					ans.add(in.readLine());
				assertEquals("$ENDLINE$", in.readLine());
			}
			return ans;
		}

		public void close() throws IOException
		{
			soc.close();
		}
	}

	@Test
	public void sessions() throws Exception
	{
		int p = freePort();	// 番号の割当てを他の試験のセッションと混ぜない
		File dir = tmp.newFolder();
		newDatabase(dir, "s.mdb");
		Process own = startJava(dir, "Server", "port_no=" + p);
		try(Client c1 = new Client(p); Client c2 = new Client(p))
		{
			// Child ports are numbered from p + 1 in connection order.
			assertEquals(p + 1, c1.child);
			assertEquals(p + 2, c2.child);
			// A line that is not a command comes back as is.
			c2.out.println("hello");
			assertEquals("hello", c2.in.readLine());

			// 答えはセッションごとに返る
			c1.ask("$ncon", "/@s.mdb");
			// c2's commands in between must not show up in c1's answer.
			c2.ask("$ncon", "/@s.mdb");
			c2.ask("$gettabletype");
			assertEquals(Arrays.asList("SUCCESS"), c1.ask("$show"));

			// 終わったセッションの子ポートが閉じるのを待ち、同じ番号が渡されること
			c1.close();
			// Loops until the closed session's child port refuses connections.
			for(boolean open = true; open; Thread.sleep(100))
			{
				try(Socket s = new Socket("localhost", c1.child))
				{
				}
				catch(ConnectException e)
				{
					open = false;
				}
			}
			// Short extra wait before expecting p + 1 to be handed out again.
			Thread.sleep(300);
			try(Client c3 = new Client(p))
			{
				assertEquals(p + 1, c3.child);
			}

			// 続けて来た二つの接続のそれぞれに子ポートが開くこと（競合なので繰り返す）
			InetSocketAddress server = new InetSocketAddress("localhost", p);
			for(int i = 0; i < 10; i++)
				try(Socket m1 = SocketChannel.open(server).socket(); Socket m2 = SocketChannel.open(server).socket();
					Client a = new Client(m1); Client b = new Client(m2))
				{
				}
		}
		finally
		{
			own.destroy();
		}
	}

	@Test
	public void connect() throws Exception
	{
		newDatabase(tmp.getRoot(), "named.mdb");
		try(Client c = new Client(port))
		{
			c.out.println("$con");	// 作業フォルダの db1.mdb（答えは無い）
			assertEquals("SUCCESS", c.ask("$gettables").get(0));
			// The argument has the form user/pass@file; "/@" leaves user and password empty.
			assertEquals(Arrays.asList("SUCCESS"), c.ask("$ncon", "user/pass@named.mdb"));
			List<String> ans = c.ask("$ncon", "/@missing.mdb");
			assertEquals("ERROR", ans.get(0));
			// The error text names the file that was asked for.
			assertTrue(ans.get(1), ans.get(1).contains("missing.mdb"));
		}
	}

	@Test
	public void statements() throws Exception
	{
		newDatabase(tmp.getRoot(), "sql.mdb");
		try(Client c = new Client(port))
		{
			c.ask("$ncon", "/@sql.mdb");
			assertEquals(Arrays.asList("SUCCESS"), c.ask("$tran2", "CREATE TABLE item (id INTEGER, name VARCHAR(10))"));
			assertEquals(Arrays.asList("SUCCESS"), c.ask("$tran2", "INSERT INTO item VALUES (1, 'a')"));
			c.ask("$tran2", "INSERT INTO item VALUES (2, NULL)");
			List<String> bad = c.ask("$tran2", "INSERT INTO nothing VALUES (1)");
			assertEquals("ERROR", bad.get(0));
			// The error text shows the table name in upper case.
			assertTrue(bad.get(1), bad.get(1).contains("NOTHING"));
			// Answer layout: SUCCESS, row count, column names, then the values row by row; NULL
			// comes back as an empty line.
			assertEquals(Arrays.asList("SUCCESS", "2", "id", "name", "1", "a", "2", ""),
				c.ask("$tran1", "SELECT id, name FROM item ORDER BY id"));
			assertEquals("ERROR", c.ask("$tran1", "SELECT * FROM nothing").get(0));
		}
	}

	@Test
	public void transactions() throws Exception
	{
		newDatabase(tmp.getRoot(), "tran.mdb", "CREATE TABLE item (id INTEGER)");
		try(Client c = new Client(port))
		{
			c.ask("$ncon", "/@tran.mdb");
			c.ask("$tran2", "INSERT INTO item VALUES (1)");
			assertEquals(Arrays.asList("SUCCESS"), c.ask("$roll"));
			c.ask("$tran2", "INSERT INTO item VALUES (2)");
			assertEquals(Arrays.asList("SUCCESS"), c.ask("$commit"));
			c.ask("$ncon", "/@tran.mdb");	// 接続し直すと確定した行だけが残る
			// Row 1 was rolled back, so only the committed row 2 is there.
			assertEquals(Arrays.asList("SUCCESS", "1", "id", "2"), c.ask("$tran1", "SELECT id FROM item"));
			c.ask("$commit");	// 読み取り専用の切替えはトランザクションの間に行う
			assertEquals(Arrays.asList("SUCCESS"), c.ask("$reado"));
			// A read-only connection rejects the insert.
			assertEquals("ERROR", c.ask("$tran2", "INSERT INTO item VALUES (3)").get(0));
			c.ask("$roll");
			assertEquals(Arrays.asList("SUCCESS"), c.ask("$readw"));
			assertEquals(Arrays.asList("SUCCESS"), c.ask("$tran2", "INSERT INTO item VALUES (3)"));
		}
		try(Client c = new Client(port))	// $dis 無しに切れたセッションの変更は取り消され、表をふさがない
		{
			c.ask("$ncon", "/@tran.mdb");
			assertEquals(Arrays.asList("SUCCESS", "1", "id", "2"), c.ask("$tran1", "SELECT id FROM item"));
		}
	}

	@Test
	public void metadata() throws Exception
	{
		newDatabase(tmp.getRoot(), "meta.mdb", "CREATE TABLE item (id INTEGER, name VARCHAR(10))");
		try(Client c = new Client(port))
		{
			c.ask("$ncon", "/@meta.mdb");
			List<String> tables = c.ask("$gettables");
			assertEquals(Arrays.asList("SUCCESS", "5"), tables.subList(0, 2));
			assertTrue(tables.toString(), tables.contains("item"));
			List<String> columns = c.ask("$shtables", "item");
			assertEquals(Arrays.asList("SUCCESS", "19"), columns.subList(0, 2));
			assertTrue(columns.toString(), columns.contains("id") && columns.contains("name"));
			assertTrue(c.ask("$gettabletype").contains("TABLE"));
		}
	}

	@Test
	public void urlAndStop() throws Exception
	{
		File data = tmp.newFolder("url", "data");
		newDatabase(data, "x.mdb");
		int p = freePort();
		// The working folder is the parent of data, so "data/" plus the file name finds x.mdb.
		Process s = startJava(data.getParentFile(), "Server", "port_no=" + p, "URL=jdbc:odbc:DSN=data/");
		try(Client c = new Client(p))
		{
			assertEquals(Arrays.asList("SUCCESS"), c.ask("$ncon", "/@x.mdb"));	// URL= の後に DSN が付く
			c.out.println("$stop");
			// "$stop" must end the server by itself with status 0.
			assertTrue(s.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, s.exitValue());
		}
		finally
		{
			s.destroy();
		}
	}
}
