/*
 * Record for one port number, holding a usage counter that starts at 1, a creation time, a numeric
 * time field, and an optional socket and thread.
 */
import java.net.Socket;
import java.util.Date;

//------------------------------------------------------------------------------
//  ポート番号チェック用パブリッククラス
//------------------------------------------------------------------------------
public class PortNoList {
	/**
	 * Package-private, so only code in the same package creates entries; the socket and thread
	 * start as null.
	 */
	PortNoList( final int new_port_no ){
		port_no = new_port_no;
		usage = 1;
		date_t = new Date();
		time_t = 0;
}



	public int port_no;
	public int usage;
	public Date date_t;
	public long       time_t;
	public Socket     p_chr_soc;
	public Thread		save_thread;
    }
