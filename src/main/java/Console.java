/*
 * Modal dialog, centred over its parent frame, where the user types SQL into a text area built by
 * RWDialog, runs it through the Database and gets each result row appended to the same area; other
 * buttons clear the area, commit, roll back, close, or rerun the statement kept in save_sql.
 */
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextField;
import java.util.Vector;

public class Console extends Dialog {

	private RWDialog rwDialog = new RWDialog(this);
	private Database db;
	/**
	 * Holds the last text sent with the run button; rerun does nothing until a run has stored
	 * non-empty text.
	 */
	private String save_sql = "";
	public Vector Result_list = new Vector();
	
	public Console(Frame parent, Database dbs, String title) {
		super(parent,title,true);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			//////////////////////////////////
			// CreateControls
			//////////////////////////////////
			db=dbs;
			rwDialog.CreateControls();
			// Centres on the parent, e.g. parent x=100, width 800 and dialog width 400 give
			// x=100+(800-400)/2=300.
			Rectangle rcParent = parent.getBounds();
			Dimension dAlert = getSize();
			setLocation(rcParent.x + ((rcParent.width - dAlert.width)/2),
			    	    rcParent.y + ((rcParent.height - dAlert.height)/2));
			show();
		} catch (Exception e) {
			String strError = e.getMessage();
			System.out.println("コンソールエラー" + strError);
		}
	}
	public void processEvent (AWTEvent evt ) {
		switch (evt.getID()) {
		case Event.WINDOW_DESTROY:
			dispose();
			return;
		}
		super.processEvent(evt);
	}
	/**
	 * Buttons are told apart by their label, passed as obj; unmatched labels are printed and the
	 * method returns false.
	 */
	public boolean action (Event event, Object obj) {
		try {
			Object target = event.target ;
			if ( target instanceof Button ) {
				if ( obj.equals("実行") ) {
					String sql = rwDialog.IDC_EDIT1.getText();
					save_sql = new String(sql);
					if (sql.length() > 0) {
						// Rows are fetched only when TransactionGo returns true, but the loop
						// below reads db.Result_list in either case.
						if ( db.TransactionGo(sql) ) {
							db.getResultSet();
						}
						int j = 0;
						for (int i = 0; i < db.Result_list.size(); i++) {
							rwDialog.IDC_EDIT1.append("\n" + db.Result_list.elementAt(i).toString() );
							// The text area is emptied after the 52nd row is appended, then again
							// after every further 51 rows.
							if (j > 50) {
								rwDialog.IDC_EDIT1.setText("");
								j = 0;
							}
							j++;
							Thread.yield();
						}
					}
					return true;
				} else if ( obj.equals("ｷｬﾝｾﾙ") ) {
					this.dispose();
					return true;
				} else if ( obj.equals("ｸﾘｱ") ) {
					rwDialog.IDC_EDIT1.setText("");
					return true;
				} else if ( obj.equals("commit") ) {
					db.Commit();
					return true;
				} else if ( obj.equals("roll back") ) {
					db.Rollback();
					return true;
				} else if ( obj.equals("再実行") ) {
					String sql = new String(save_sql);
					// The saved statement is put back in the text area first, so the new rows are
					// appended after it.
					rwDialog.IDC_EDIT1.setText(save_sql);
					if (sql.length() > 0) {
						if ( db.TransactionGo(sql) ) {
							db.getResultSet();
						}
						int j = 0;
						for (int i = 0; i < db.Result_list.size(); i++) {
							rwDialog.IDC_EDIT1.append("\n" + db.Result_list.elementAt(i).toString() );
							if (j > 50) {
								rwDialog.IDC_EDIT1.setText("");
								j = 0;
							}
							j++;
							Thread.yield();
						}
					}
					return true;
				} else {
					System.out.println(target);
				}
			} else if ( target instanceof TextField ) {
				System.out.println(target);
			} else {
				System.out.println(target);
			}
		} catch (Exception e) {
			String strError = e.getMessage();
			System.out.println("コンソールエラー" + strError);
		}
		return false;
	}
}
