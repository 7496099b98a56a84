/*
 * Top-level window that holds the Server applet and its menu, and keeps its own Database
 * connection driven by menu commands. main fills in menu, SVR, DSN and b_autocommit after
 * construction. action matches the chosen menu item's label and enables or disables items to match
 * whether a file is chosen and whether db is connected. Closing the window or choosing the exit
 * item disposes the frame, which also disconnects db, and then ends the process.
 */
import java.awt.AWTEvent;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.MenuItem;


class ServerFrame
	extends Frame
{
	public	Database	db;
	public	RWMenu		menu;
	public	String		DSN;
	public	Server		SVR;
	public	boolean		b_autocommit	=	true;
	/**
	 * Path picked in the file dialog; null before that and after the close item. The connect item
	 * passes it to the new Database.
	 */
	public	String		file_name	=	null;


	public ServerFrame(String title)
	{
		super(title);

		db		=	null;
		menu	=	null;
		DSN		=	null;
		SVR		=	null;
		// Without this, processEvent would not receive the window close request.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}

	public void processEvent(AWTEvent evt)
	{
		int eid = evt.getID();

		switch(eid)
		{
			// Event.WINDOW_DESTROY has the same id as WindowEvent.WINDOW_CLOSING, so closing the
			// window ends the process.
			case Event.WINDOW_DESTROY:
				dispose();
				System.exit(0);
				break;
			default:
				super.processEvent(evt);
				break;
		}
	}

	/**
	 * Old-style AWT action handler keyed on the menu item's label. Returning true marks the event
	 * as handled; false passes it on, which also happens when the file dialog is cancelled.
	 */
	public boolean action(Event event, Object arg)
	{
		try
		{
			Object target = event.target;
			if(target instanceof MenuItem)
			{
				if(arg.equals("ｱﾌﾟﾘｹｰｼｮﾝの終了"))
				{
					dispose();
					System.exit(0);
					return true;
				}
				if(arg.equals("開く") ==  true)
				{
					FileDialog	fd	=	new FileDialog(this,"ﾌｧｲﾙを開く");
					fd.setFile("*.mdb");
					fd.setLocation(getLocationOnScreen().x,getLocation().y);
					fd.show();
					fd.toFront();

					if(fd.getFile()!=null)
					{
						file_name	=	String.valueOf(fd.getDirectory()).concat(fd.getFile());
						if(menu!=null)
						{
							menu.ID_MENUITEM40008.setEnabled(true);
							menu.ID_MENUITEM40005.setEnabled(true);
						}
					}
					else
					{
						return false;
					}
					return true;
				}

				if(arg.equals("閉じる")==true)
				{
					file_name	=	null;
					if(menu!=null)
					{
						menu.ID_MENUITEM40008.setEnabled(false);
						menu.ID_MENUITEM40005.setEnabled(false);
						menu.ID_MENUITEM40006.setEnabled(false);
					}
					return true;
				}
				if(arg.equals("hide") == true)
				{
					SVR.hidden_flag	=	1;
					setVisible(false);
					return true;
				}
				if(arg.equals("接続") == true)
				{
					if(db!=null)
					{
						db.DisConnect();
						db=null;
					}
					if(menu!=null)
					{
						menu.ID_MENUITEM40006.setEnabled(true);
						menu.ID_MENUITEM40012.setEnabled(true);
						menu.ID_MENUITEM40013.setEnabled(true);
					}
					// Connect drops any earlier connection, then builds a new one from the chosen
					// file and the server's driver name. On failure db stays null, so the console
					// and transaction items report that nothing is connected.
					db				=	new Database(file_name);
					db.b_autocommit	=	b_autocommit;
					db.def_odbc		=	SVR.JDBCDRB;
					if(!db.Connect(DSN))
					{
						new Alert(this,"エラー!","接続エラー:".concat(String.valueOf(db.result)));
						db	=	null;
					}
					return true;
				}
			
				if(arg.equals("切断") == true)
				{
					if(menu!=null)
					{
						menu.ID_MENUITEM40006.setEnabled(false);
						menu.ID_MENUITEM40012.setEnabled(false);
						menu.ID_MENUITEM40013.setEnabled(false);
					}
					if(db!=null)
					{
						db.DisConnect();
						db=null;
					}
					return true;
				}
			
				if(arg.equals("ｵｰﾌﾟﾝ" ) )
				{
					if(db!=null)
					{
						menu.ID_MENUITEM40012.setEnabled(false);
						menu.ID_MENUITEM40013.setEnabled(false);
						new Console(this,db,"ｺﾝｿｰﾙ");
					}
					else
						new Alert(this,"エラー!","接続されていません！！");
					return true;
				}

				if(arg.equals("READ ONLY" ) )
				{
					if(db!=null)
					{
						db.setTransactionReadOnly();
						menu.ID_MENUITEM40012.setEnabled(false);
						menu.ID_MENUITEM40013.setEnabled(true);
				 	}
					else
						new	Alert(this,"エラー!","接続されていません！！");
					return true;
				}
			
				if(arg.equals("READ WRITE" ) )
				{
					if(db!=null)
					{
						db.setTransactionReadWrite();
						menu.ID_MENUITEM40012.setEnabled(true);
						menu.ID_MENUITEM40013.setEnabled(false);
					}
					else
						new	Alert(this,"エラー!","接続されていません！！");
					return true;
				}
			
				if(arg.equals("control box"))
				{
					return true;
				}

				System.out.println(target);
			}
		}
		catch(Exception e)
		{
            String strError = e.getMessage();
			new Alert(this,"エラー!",strError);
		}
		return false;
	}

	/**
	 * Also closes the frame's own database connection; both exit paths call this before
	 * System.exit.
	 */
	public void dispose()
	{
		super.dispose();
		try
		{
			if(db != null)
			{
				db.DisConnect();
				db=null;
			}
		}
		catch(Exception e)
		{
            String strError = e.getMessage();
			new Alert(this,"エラー!",strError);
		}
	}
}
