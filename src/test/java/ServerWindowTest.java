import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import io.github.spannm.jackcess.DatabaseBuilder;

//------------------------------------------------------------------------------
//  Server.main で起動したウィンドウを、AWT と同じく action で操作する
//------------------------------------------------------------------------------
public class ServerWindowTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static ServerFrame frame;
	static int port;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// The server runs in this JVM, and its frame is shared by every test.
		port = ServerProtocolTest.freePort();
		Server.main(new String[] { "port_no=" + port, "DSN=MS Access Database;UID=Admin;" });	// 値に = を含む DSN
		frame = Server.frame;
	}

	// 閉じるボックスの試験で子 JVM が実行する：起動してウィンドウを閉じる
	public static void main(String[] args)
	{
		Server.main(args);
		// Acts like pressing the close box; closeBox expects the process to exit with status 0.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(Server.frame, WindowEvent.WINDOW_CLOSING));
	}

	static MenuItem item(String label)
	{
		MenuBar mb = frame.getMenuBar();
		for(int i = 0; i < mb.getMenuCount(); i++)
			for(int j = 0; j < mb.getMenu(i).getItemCount(); j++)
				if(mb.getMenu(i).getItem(j).getLabel().equals(label))
					return mb.getMenu(i).getItem(j);
		// The message names the label that no menu has.
		throw new AssertionError(label);
	}

	// メニューを選ぶ。ダイアログを開くものは待たない
	static void menu(String label, boolean wait) throws Exception
	{
		Event e = new Event(item(label), Event.ACTION_EVENT, label);
		// A modal dialog opened inside invokeAndWait would block the test until it closed.
		if(wait)
			EventQueue.invokeAndWait(() -> frame.action(e, label));
		else
			EventQueue.invokeLater(() -> frame.action(e, label));
	}

	static Component find(Container c, Class type, String label)
	{
		// A non-null label is compared as a Button label, so pass null for other types.
		for(Component child : c.getComponents())
			if(type.isInstance(child) && (label == null || label.equals(((Button)child).getLabel())))
				return child;
		throw new AssertionError(label);
	}

	// ダイアログのボタンを押し、ダイアログを開いた処理の続きも終わるのを待つ
	static void press(Dialog d, String label) throws Exception
	{
		Event e = new Event(find(d, Button.class, label), Event.ACTION_EVENT, label);
		EventQueue.invokeAndWait(() -> d.action(e, label));
		// Events queued by the press run before this empty task, so the handler that opened the
		// dialog has finished.
		EventQueue.invokeAndWait(() -> {});
	}

	static <T extends Window> T dialog(Class<T> type) throws Exception
	{
		// Polls about 10 s (200 tries, 50 ms apart) for a showing window of the type.
		for(int i = 0; i < 200; i++, Thread.sleep(50))
			for(Window w : Window.getWindows())
				if(type.isInstance(w) && w.isShowing())
					return type.cast(w);
		throw new AssertionError(type.getName());
	}

	@Test(timeout = 60000)
	public void connectMenu() throws Exception
	{
		// 接続 opens frame.file_name, so no file dialog is needed.
		frame.file_name = ServerProtocolTest.newDatabase(tmp.getRoot(), "menu.mdb").getPath();
		menu("接続", true);
		assertNotNull(frame.db);
		// After connecting, READ ONLY and READ WRITE are both enabled; choosing one disables it
		// and enables the other.
		assertTrue(item("ｵｰﾌﾟﾝ").isEnabled() && item("READ ONLY").isEnabled() && item("READ WRITE").isEnabled());
		menu("READ WRITE", true);
		menu("READ ONLY", true);
		assertEquals("SUCCESS", frame.db.Result_list.elementAt(0).toString());
		assertFalse(item("READ ONLY").isEnabled());
		assertTrue(item("READ WRITE").isEnabled());
		menu("READ WRITE", true);
		assertTrue(item("READ ONLY").isEnabled());
		assertFalse(item("READ WRITE").isEnabled());
		menu("切断", true);
		assertNull(frame.db);
		assertFalse(item("ｵｰﾌﾟﾝ").isEnabled() || item("READ ONLY").isEnabled());
	}

	@Test(timeout = 60000)
	public void alerts() throws Exception
	{
		// An empty file is no database, so connecting fails with an alert.
		frame.file_name = tmp.newFile("empty.mdb").getPath();
		menu("接続", false);
		Alert alert = dialog(Alert.class);
		assertTrue(((Label)find(alert, Label.class, null)).getText().startsWith("接続エラー:"));
		press(alert, "OK");
		assertNull(frame.db);

		// ｵｰﾌﾟﾝ without a connection shows an alert instead of the console.
		menu("ｵｰﾌﾟﾝ", false);
		alert = dialog(Alert.class);
		assertEquals("接続されていません！！", ((Label)find(alert, Label.class, null)).getText());
		press(alert, "OK");
	}

	// コンソールの SQL 欄に書いてボタンを押し、欄の内容を返す
	static String run(Console console, String sql, String button) throws Exception
	{
		TextArea text = (TextArea)find(console, TextArea.class, null);
		text.setText(sql);
		press(console, button);
		return text.getText();
	}

	@Test(timeout = 60000)
	public void console() throws Exception
	{
		File f = ServerProtocolTest.newDatabase(tmp.getRoot(), "console.mdb",
			"CREATE TABLE item (id INTEGER, name VARCHAR(10))", "INSERT INTO item VALUES (1, 'a')");
		frame.file_name = f.getPath();
		menu("接続", true);
		menu("ｵｰﾌﾟﾝ", false);
		Console console = dialog(Console.class);
		Component text = find(console, TextArea.class, null);
		// The SQL field has a size and the 実行 button sits below it.
		assertTrue(text.getHeight() > 0 && find(console, Button.class, "実行").getY() > text.getY());

		String select = "SELECT id, name FROM item";
		// The field shows the SQL, then a header line and rows with comma-separated values.
		assertEquals(select + "\nid,name\n1,a", run(console, select, "実行"));
		assertEquals("", run(console, "", "ｸﾘｱ"));
		// 再実行 runs the last SQL again although the field is empty.
		assertEquals(select + "\nid,name\n1,a", run(console, "", "再実行"));

		run(console, "INSERT INTO item VALUES (2, 'b')", "実行");
		press(console, "roll back");
		assertEquals(select + "\nid,name\n1,a", run(console, select, "実行"));
		run(console, "INSERT INTO item VALUES (2, 'b')", "実行");
		press(console, "commit");
		// Read from the file itself, the committed row is there: 2 rows.
		assertEquals(2, DatabaseBuilder.open(f).getTable("item").getRowCount());

		assertTrue(run(console, "SELECT * FROM nothing", "実行").contains("\nERROR\n"));
		press(console, "ｷｬﾝｾﾙ");

		menu("ｵｰﾌﾟﾝ", false);	// 閉じるボックスはコンソールだけを閉じる
		Console again = dialog(Console.class);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING));
		while(again.isShowing())
			Thread.sleep(50);
		// The frame is shared, so it is left disconnected, as alerts expects.
		menu("切断", true);
	}

	@Test(timeout = 60000)
	public void hiddenAndShow() throws Exception
	{
		try(ServerProtocolTest.Client c = new ServerProtocolTest.Client(port))
		{
			c.ask("$hidden");
			c.out.println("x");	// 次の命令で再描画され、ウィンドウが隠れる
			// Reads the echo of "x".
			c.in.readLine();
			while(frame.isShowing())
				Thread.sleep(50);
			c.ask("$show");	// 答えの後に表示される
			while(!frame.isShowing())
				Thread.sleep(50);
		}
	}

	@Test(timeout = 60000)
	public void closeBox() throws Exception
	{
		// The child runs this class's main in its own folder on another port.
		Process p = ServerProtocolTest.startJava(tmp.newFolder(), "ServerWindowTest", "port_no=" + ServerProtocolTest.freePort());
		try
		{
			assertTrue(p.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		}
		finally
		{
			p.destroy();
		}
	}
}
