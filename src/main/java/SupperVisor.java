/*
 * Daemon task started by Server.run that sleeps m_time milliseconds (10000 by default) in a loop
 * until it is interrupted, and holds a reference to the server's Port_list.
 */
import java.util.Vector;

public class SupperVisor implements Runnable
{
	public	Thread	m_me		=	null;
	
	public	long	m_time		=	10000L;

	public	Vector	Port_list	=	new Vector();
	public	PortNoList	curP	=	null;
	
	public SupperVisor()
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

	public void run()
	{
		while(true)
		{
			try
			{
				Thread.sleep(m_time);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
				return;
			}

		}
	}
				
	private void jbInit() throws Exception
	{
	}
}
