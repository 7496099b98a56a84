/*
 * Runs a TCP server that passes line-based commands from clients to Database connections and shows
 * its state in an AWT window. main builds the ServerFrame and this applet, init parses key=value
 * arguments, and start launches a thread whose run() becomes the listener on i_serv_soc. For each
 * accepted connection, MakeNewThread picks a child port entry in Port_list, writes the port number
 * to the client and starts another thread on the same run(). That thread takes the child path,
 * receives its entry through P_sav, and serves one client on that port through ChildMain, which
 * answers via TransactionACK. P_sav together with wait/notifyAll hands entries over one at a time,
 * and paint lists the busy ports.
 */
import java.applet.Applet;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class Server extends Applet implements Runnable
{

	/**
	 * Hand-off slot: MakeNewThread puts the chosen port entry here and waits; the new child thread
	 * reads it and sets it back to null inside a synchronized block, which ends that wait.
	 */
	public	PortNoList	P_sav = null;
	
	/**
	 * 1 keeps the frame hidden. It is set by the hidden_f argument or by $hidden, and cleared by
	 * $show; paint hides the frame again while it is 1.
	 */
	public	int	hidden_flag = 0;
	
	public	String DSN		= "MS Access Database;";
	public	String JDBCDRB	= "com.ms.jdbc.odbc.JdbcOdbcDriver";
	public	String URL		= "JDBC:ODBC:DSN=";
	
	/**
	 * Copied into every Database the server creates. init sets it to true only when the
	 * NOAUTOCOMMIT value is true, ignoring case.
	 */
	public	boolean		b_autocommit	=	false;

	public	SupperVisor		m_sp	=	null;

	/**
	 * Static and shared by all threads, but assigned only in main, so paint and $show rely on the
	 * program having started through main.
	 */
	static	ServerFrame frame;

	private	Thread	m_Server		=	null;
	/**
	 * Stays null until the first client arrives. run() uses it to tell the listener (null) from
	 * children, because it is assigned before each child starts.
	 */
	private	Thread	m_thread		=	null;
	private	Thread	m_supper_visor	=	null;

	/**
	 * Threads currently inside run(): the listener adds one, and each child adds one and removes
	 * it when its session ends.
	 */
	private	int		t_cnt		=	0;
	/**
	 * Listening port, 2550 unless port_no is given; child ports are counted upward from this value
	 * plus one.
	 */
	private	int		i_serv_soc	=	2550;
	private	int		i_soc_max	=	30;
	private	int		i_cur_soc;

	/**
	 * One entry per child port handed out so far, shared with the supervisor. Entries are never
	 * removed; an entry whose usage is 0 is reused.
	 */
	private	Vector		Port_list	=	new Vector();
	private	PortNoList	curP		=	null;

	private	int		def_timeout;

	private	boolean	m_fStandAlone	=	false;

	/**
	 * The applet is added to the frame and init/start run before DSN and b_autocommit are copied,
	 * so the frame receives the values parsed from the arguments.
	 */
	public static void main(String[] args)
	{

	    frame = new ServerFrame("Server");
		RWMenu	menu = new RWMenu(frame);
		frame.menu = menu;
		menu.CreateMenu();
		frame.setVisible(false);
		frame.show();
		frame.setSize(frame.getInsets().left + frame.getInsets().right +  320,
                       frame.getInsets().top + frame.getInsets().bottom + 240);
		
		Server applet_Server = new Server();
		frame.SVR = applet_Server;
		frame.add("Center", applet_Server);
		applet_Server.m_fStandAlone = true;
		applet_Server.init(args);
		applet_Server.start();
		frame.setVisible(true);
		frame.toFront();

		frame.DSN = applet_Server.DSN;
		frame.b_autocommit = applet_Server.b_autocommit;
		if (applet_Server.hidden_flag == 1)
			frame.hide();
	}

	public Server()
	{
		try 
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getAppletInfo()
	{
		return "名前: Server\r\n"
			+	"著作者: 山田 一郎\r\n"
			+	"Microsoft Visual J++ Version 1.1/6.0 および JBuilder4 で作成されました";
	}

	final String PARAM_hostsname	=	"hostsname";
	final String PARAM_port_no		=	"port_no";
	final String PARAM_hidden_f		=	"hidden_f";
	final String PARAM_DSN			=	"DSN";
	final String PARAM_JDBCDRB		=	"JDBCDRB";
	final String	PARAM_NOAUTOCOMMIT	=	"NOAUTOCOMMIT";
	final String	PARAM_URL			=	"URL";

	public String[][] getParameterInfo()
	{
		String[][] pinfo =
		{
			{ PARAM_port_no,	"int",		"接続ポート番号"		},
			{ PARAM_hidden_f,	"char",		"Hiiden flag"		},
			{ PARAM_DSN,		"char",		"データソース名"		},
			{ PARAM_JDBCDRB,	"char",		"JDBC-ODBC Brige"	},
			{ PARAM_NOAUTOCOMMIT,	"boolean",	"TRUE"		},
			{ PARAM_URL,		"char",		"URL名"				},
		};
		return pinfo;
	}
	
	/**
	 * Each argument is key=value. DSN and URL take everything after the first '=', so DSN=a=b
	 * yields a=b. JDBCDRB keeps only the text up to the next '='. hidden_f hides the window
	 * whatever its value.
	 */
	public void init(String[] args)
	{
		StringTokenizer   st;

		getParameterInfo();
		
		for(int i=0; i < args.length; i++)
		{
			st	= new StringTokenizer(args[i],"=");
			String wk = st.nextToken();
			
			if(wk.equals(PARAM_port_no))
			{
				i_serv_soc	= Integer.parseInt(st.nextToken());
			}
			if(wk.equals(PARAM_hidden_f))
			{
				hidden_flag = 1;
			}
			if(wk.equals(PARAM_DSN))
			{
				DSN = new String(args[i].substring(wk.length()+1));
			}
			if(wk.equals(PARAM_JDBCDRB))
			{
				JDBCDRB = new String(st.nextToken());
			}
			if(wk.equals(PARAM_NOAUTOCOMMIT))
			{
				// Any value other than true leaves b_autocommit false.
				if(st.nextToken().equalsIgnoreCase("true"))
				{
					b_autocommit = true;
				}
				else
				{
					b_autocommit = false;
				}
			}
			if(wk.equals(PARAM_URL))
			{
				URL = new String(args[i].substring(wk.length()+1));
			}
		}
	}

	public void destroy()
	{
	}
	
	/**
	 * Busy entry i uses two text rows at y = 20+(2i+1)*13 and 20+(2i+2)*13, for example 33 and 46
	 * for i=0 and 59 and 72 for i=1. Idle entries leave their rows blank, so each row pair stays
	 * tied to a list position.
	 */
	public void paint(Graphics g)
	{
		if(hidden_flag == 1 && frame.isShowing() )
			frame.hide();
		
		String tmp	=	"実行中スレッド: ".concat(String.valueOf(t_cnt));
		g.drawString(tmp,10,20);
		
		for(int i=0; i < Port_list.size(); i++ )
		{
			curP = (PortNoList)Port_list.elementAt(i);
			
			if(curP.usage > 0)
			{
				tmp	=	"Port番号：".concat(String.valueOf(curP.port_no));
				g.drawString(tmp,  10, (20+(i*2+1)*13));
				tmp	=	"接続開始時間：".concat(curP.date_t.toString());
				g.drawString(tmp, 10, (20+(i*2+2)*13));
			}
		}
	}
	
	public void start()
	{
		// Only the first call creates the listener thread; later calls do nothing.
		if(m_Server == null)
		{
			m_Server = new Thread(this);
			m_Server.start();
		}
	}
	
	public void stop()
	{
	}
	
	/**
	 * Synchronized, so only one hand-off runs at a time. wait() below releases the monitor so the
	 * child can enter its own synchronized block and clear P_sav.
	 */
	public synchronized void MakeNewThread(Socket Mysoc)
	{
		try
		{
			
			int l	=	Port_list.size();

			// pick the child port for this client: reuse an idle entry or append a new one
			i_cur_soc	= i_serv_soc + 1;
			int i;
			int j	=	0;
			int k	=	0;
			// The candidate port starts at i_serv_soc+1 and moves up by one for each busy entry
			// passed. With entries 2551 busy and 2552 idle, the candidate reaches 2552 and that
			// entry is reused. With an empty list the inner loop ends at j==l and 2551 is added.
			for( i = 1; i < i_soc_max; i++)
			{
				k=0;
				for(j=0; j < l; j++)
				{
					curP = (PortNoList)Port_list.elementAt(j);
					k	= curP.port_no;
					// A candidate below this entry's port has no entry of its own. For entries
					// 2551 busy and 2553, candidate 2552 is below 2553, so 2552 becomes a new
					// entry.
					if(i_cur_soc < k)
					{
						break;
					}
					else
					if(i_cur_soc	==	k && curP.usage == 0)
					{
						// An idle entry is reused: it is marked busy with a new start time and
						// placed in P_sav for the child.
						curP.usage	=	1;
						curP.date_t=new Date();
						P_sav	=	curP;
						break;
					}
					i_cur_soc++;
				}
				
				// Either the list ran out or a gap was found; both cases add a new entry below.
				if(j	==	l || i_cur_soc < k)
					break;

				// Reused entry: the client receives the port number as one text line.
				if(i_cur_soc == k)
				{
					PrintStream	ps;
					ps	= new PrintStream(Mysoc.getOutputStream());
                    ps.println(i_cur_soc);
					break;
				}
			}

			if( j == l || i_cur_soc < k)
			{
				// New entries are appended at the end, so after a gap is filled the list is no
				// longer in port order; in the example above 2552 lands after 2553.
				Port_list.addElement(P_sav=new PortNoList(i_cur_soc));

				PrintStream	ps;
				ps	= new PrintStream(Mysoc.getOutputStream());
                ps.println(i_cur_soc);
                curP = P_sav;
			}

			// The child runs this same run(). m_thread is already set when the child starts, so it
			// takes the child path.
			m_thread = new Thread(this);
			m_thread.setDaemon(true);
			m_thread.start();
			curP.save_thread = m_thread;
			while(P_sav != null)	// 子スレッドが P_sav を受け取るまで次の接続を受けない
				wait();
		}
		catch(IOException e)
		{
            String strError = e.getMessage();
            System.out.println("Make Thread I/O エラー： " + strError + "\n");
		}
		catch(Exception e)
		{
            String strError = e.getMessage();
            System.out.println("Make Thread Other エラー： " + strError + "\n");
			if(m_thread.isInterrupted())
			{
				System.out.println("Make Thread get interrupted エラー： " + strError + "\n");
			}
		}

	}
		
	public void run()
	{
		// Only the first thread to reach this point starts the supervisor and gives it the shared
		// Port_list.
		if(m_supper_visor == null) {
			m_sp	=	new SupperVisor();
			m_supper_visor	= new Thread(m_sp);
			m_sp.m_me		= m_supper_visor;
			m_sp.Port_list	= Port_list;
			m_supper_visor.setDaemon(true);
			m_supper_visor.start();
		}

		// True only for the listener started by start(), because MakeNewThread assigns m_thread
		// before starting any child.
		if(m_thread == null)
		{
			t_cnt++;

			ServerSocket   ServerSoc;
			try
			{
				// If the port cannot be bound, the listener returns and no client can connect.
				ServerSoc	= new ServerSocket(i_serv_soc);
			}
			catch(Exception e)
			{
				return;
			}
			while(true)
			{
				try
				{		
					while(true)
					{
						// This connection only receives the child port number. It is closed as
						// soon as MakeNewThread returns, and the client must reconnect to that
						// port.
						Socket soc	=	ServerSoc.accept();

						MakeNewThread(soc);

						soc.close();
					}
				}
				catch(Exception e)
				{
                    String strError = e.getMessage();
                    System.out.println("Make Thread エラー： " + strError + "\n");
				}
			}
		}

		t_cnt++;

		// P_sav is read before it is cleared. MakeNewThread is still blocked in wait() and holds
		// off other hand-offs, so the value cannot change in between.
		PortNoList	P_cur	=	P_sav;

		P_cur.save_thread	= m_thread;
		synchronized(this)
		{
			P_sav	=	null;
			notifyAll();
		}

		try
		{

			// Each child listens on its own port for one connection only, and closes both sockets
			// when the session ends.
			ServerSocket	Server_chr_soc	= new ServerSocket(P_cur.port_no);

			Socket	chr_soc	= Server_chr_soc.accept();
			P_cur.p_chr_soc	= chr_soc;

			try
			{
				ChildMain(chr_soc,P_cur);
			}
			catch(Exception e)
			{
                String strError = e.getMessage();
                System.out.println("エラー： " + strError + "\n");
			}

			chr_soc.close();
			Server_chr_soc.close();
			// Setting usage to 0 lets MakeNewThread hand this port to a later client.
			P_cur.usage = 0;
		}
		catch(Exception e)
		{
            String strError = e.getMessage();
            System.out.println("エラー： " + strError + "\n");
		}
		t_cnt--;
		repaint();
	}
		
	/**
	 * Serves one command per line. The outer loop rebuilds the streams after a read timeout, after
	 * $dis, or after a failed connect, and keeps the socket open. The method returns only on end
	 * of stream, on another I/O error or on an SQL error.
	 */
	public void ChildMain(Socket soc,PortNoList P_list)
	{
		Database	db	=	null;

		while(true)
		{
			try
			{
				PrintStream		ostream;
				ostream	=	new PrintStream(soc.getOutputStream());
				BufferedReader	istream;
				istream	=	new BufferedReader(new InputStreamReader(soc.getInputStream()));
				
				// one command per line from the client
				while(true)
				{
					
					Thread.yield();
					// A read that waits 10 s throws an IOException with the message "Read timed
					// out"; the catch below keeps the session and reads again.
					soc.setSoTimeout(10000);
					String	MyOpe = istream.readLine();
					P_list.date_t=new Date();
					
					repaint();
					
					// $dis and end of stream both drop the database connection, but only end of
					// stream ends the session.
					if( MyOpe == null || MyOpe.equals("$dis")==true)
					{
						if(db!=null)
						{
							db.DisConnect();
							db	=	null;
						}
						if(MyOpe == null)	// 切断されたソケット
							return;
						break;
					}
					else
					if( MyOpe.equals("$con")==true)
					{
						if(db!=null)
						{
							db.DisConnect();
							db	=	null;
						}
						// $con sends no reply. A failed connect only leaves the inner loop, so the
						// client can retry on the same socket.
						db					=	new Database();
						db.b_autocommit		=	b_autocommit;
						db.def_odbc			=	JDBCDRB;
						boolean fsuccess	=	db.Connect();
						if(fsuccess==false)
						{
							System.out.println("接続エラー");
							db.DisConnect();
							db	=	null;
							break;
						}
					}
					else
					if( MyOpe.equals("$ncon")==true)
					{
						if(db!=null)
						{
							db.DisConnect();
							db	=	null;
						}
                        db					=	new Database();
                        db.b_autocommit		=	b_autocommit;
						db.def_odbc			=	JDBCDRB;
                        db.DEF_URL            = URL;

                        // format: user/pass@DSN
                        String State   = istream.readLine();
                        // Re-encodes the line's characters as ISO-8859-1 bytes and decodes those
                        // bytes as Shift_JIS.
                        State=new String(State.getBytes("8859_1"),"SJIS");
                        String  st_DSN  = null,st_user = null,st_pass = null;
                        StringTokenizer st   = null;

                        // scott/tiger@db1 gives user scott, pass tiger and DSN db1.
                        // StringTokenizer skips empty tokens, so a leading '/' or '@' leaves user
                        // or pass null: /@db1 gives only DSN db1. A line without '/' sets only the
                        // user.
                        st  = new StringTokenizer(State,"/");
                        if(State.charAt(0)!='/')                st_user = new String(st.nextToken());

                        if(st.countTokens()==1)
                        {
                            String tmp  = new String(st.nextToken());
                            st= new StringTokenizer(tmp,"@");
                            if(tmp.charAt(0)!='@')  st_pass = new String(st.nextToken());
                            if(st.countTokens()>0)  st_DSN = new String(st.nextToken());
                        }

                        db.NamedConnect(st_DSN,st_user,st_pass);
						TransactionACK(db,ostream);
						// The first result holds the connect outcome. The client has already
						// received the reply when anything other than SUCCESS closes the
						// connection here.
						ResultData result = (ResultData)db.Result_list.elementAt(0);
						if(result.data.toString().equals("SUCCESS") == false )
						{
                            db.DisConnect();
                            db  = null;
							break;
						}
					}
					else
	                if( MyOpe.equals("$show")==true)
	                {
	                	// $show, $hidden and $stop reply even without a connection; TransactionACK
	                	// then fails on the null db and sends only the $ENDLINE$ line.
	                	hidden_flag = 0;
	                	TransactionACK(db,ostream);
	                	frame.show();
	                }
	                else
	                if( MyOpe.equals("$hidden")==true)
	                {
	                	hidden_flag = 1;
	                	TransactionACK(db,ostream);
	                }
	                else
					if( MyOpe.equals("$stop")==true)
					{
						TransactionACK(db,ostream);
						System.exit(0);
					}
					else
					if( MyOpe.equals("$commit")==true)
					{
						// Without a connection, $commit and the commands below it send no reply at
						// all.
						if(db!=null)
						{
							db.Commit();
							TransactionACK(db,ostream);
						}
					}
					else
					if( MyOpe.equals("$roll")==true)
					{
						if(db!=null)
						{
							db.Rollback();
							TransactionACK(db,ostream);
						}
					}
					else
					if( MyOpe.equals("$reado")==true)
					{
						if(db!=null)
						{
							db.setTransactionReadOnly();
							TransactionACK(db,ostream);
						}
					}
					else
					if( MyOpe.equals("$readw")==true)
					{
						if(db!=null)
						{
							db.setTransactionReadWrite();
							TransactionACK(db,ostream);
						}
					}
					else
					if( MyOpe.equals("$getcata")==true)
					{
						if(db!=null)
						{
							db.getResCatalogs();
							TransactionACK(db,ostream);
						}
					}
					else
					if( MyOpe.equals("$getschema")==true)
					{
						if(db!=null)
						{
							db.getResSchemas();
							TransactionACK(db,ostream);
						}
					}
					else
					if( MyOpe.equals("$gettables")==true)
					{
						if(db!=null)
						{
							db.getResTables();
							TransactionACK(db,ostream);
						}
					}
					else
					if( MyOpe.equals("$shtables")==true)
					{
	                    // $shtables, $tran1 and $tran2 always read the next line as their
	                    // argument, even without a connection, so that line is not taken as a
	                    // command.
	                    String  State   = istream.readLine();
	                    State=new String(State.getBytes("8859_1"),"SJIS");
						if(db!=null)
						{
							db.getColumns(State);
						}
	
						TransactionACK(db,ostream);
					}
					else
					if( MyOpe.equals("$gettabletype")==true)
					{
						if(db!=null)
						{
							db.getResTableType();
							TransactionACK(db,ostream);
						}
					}
					else
					if( MyOpe.equals("$tran1")==true)
					{
	                    String  State   = istream.readLine();
	                    State=new String(State.getBytes("8859_1"),"SJIS");
						if(db!=null)
						{
							System.out.print("<<".concat(State).concat(">>"));
							// Result rows are fetched only when TransactionGo returns true;
							// TransactionACK sends whatever Result_list holds either way.
							if(db.TransactionGo(State))
							{
								db.getResultSetMul();
							}
							TransactionACK(db,ostream);
						}
					}
					else
					if( MyOpe.equals("$tran2")==true)
					{
	                    String  State   = istream.readLine();
	                    State=new String(State.getBytes("8859_1"),"SJIS");
						if(db!=null)
						{
							System.out.print("<<".concat(State).concat(">>"));
							db.TransactionGoGo(State);
							TransactionACK(db,ostream);
						}
					}
					else
					{
						// An unknown command is echoed back as one line, without the count and
						// $ENDLINE$ framing.
						System.out.println("[".concat(MyOpe).concat("]"));
						ostream.println(MyOpe);
						ostream.flush();
					}
				}
			}
			catch(IOException e)
			{
				// A timeout keeps the session and the database; any other I/O error drops the
				// reference and ends the session.
				if(e.getMessage().equals("Read timed out") == false)
				{
                    String strError = e.getMessage();
                    System.out.println("I/O エラー： " + strError + "\n");
					db	=	null;
					return;
				}
			}
			catch(SQLException e)
			{
                String strError = e.getMessage();
                System.out.println("SQL エラー： " + strError + "\n");
				db	=	null;
				return;
			}
		}
	}

	/**
	 * Reply framing: the number of results, then each result's data as one line, then $ENDLINE$.
	 * Two results give 2, r0, r1, $ENDLINE$. On any failure the terminator is still sent, so the
	 * client stops reading.
	 */
	public void TransactionACK(Database db,PrintStream ostream)
	{
		try
		{
			String	str_work;

			ostream.println(String.valueOf(db.Result_list.size()));
			ostream.flush();
	
			for(int	i=0; i < db.Result_list.size(); i++)
			{
				ResultData	r_data	=	(ResultData)db.Result_list.elementAt(i);
				str_work	=	r_data.data.toString();
				ostream.println(str_work);
				ostream.flush();
				Thread.yield();
			}
			ostream.println("$ENDLINE$");
			ostream.flush();
			Thread.yield();
		}
		catch(Exception e)
		{
            String strError = e.getMessage();
            System.out.println("エラー： " + strError + "\n");
			ostream.println("$ENDLINE$");
			ostream.flush();
		}
	}
	
	FlowLayout flowLayout1 = new FlowLayout();
	
	/**
	 * Called from the constructor; sets the font paint draws with and a flow layout.
	 */
	private void jbInit() throws Exception
	{
		setFont(new Font("Serif", Font.PLAIN, 12));
		
		this.setLayout(flowLayout1);
	}
}
