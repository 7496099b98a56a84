import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;

public class RWMenu {
	Frame			m_Frame			= null;
	boolean				m_fInitialized	= false;
	
	MenuBar				menuBar;
	 Menu					menuFile;
	  MenuItem					ID_MENUITEM40001;
	  MenuItem					ID_MENUITEM40002;
	  MenuItem					separator1;
	  MenuItem					ID_MENUITEM40008;
	  MenuItem					ID_MENUITEM40005;
	  MenuItem					separator2;
	  MenuItem					ID_MENUITEM40003;
	  MenuItem					separator3;
	  MenuItem					ID_MENUITEM40011;
	 Menu					menuCommand;
	  MenuItem					ID_MENUITEM40006;
	  MenuItem					separator4;
	  MenuItem					ID_MENUITEM40012;
	  MenuItem					ID_MENUITEM40013;
	  MenuItem					separator5;
	  MenuItem					ID_MENUITEM40015;

    public RWMenu(Frame frame) {
		
		m_Frame = frame;
	}
	
	/**
	 * Builds the menu bar once and returns false if it is already built or there is no frame.
	 */
	public boolean CreateMenu() {
		// 未初期化を確認
		if (m_fInitialized || m_Frame == null) return false;
		
		// メニュー作成
		menuBar = new MenuBar();
		 m_Frame.setMenuBar(menuBar);
		 menuFile = new Menu("\uFF8C\uFF67\uFF72\uFF99");
		  // The order of the add calls sets the order in which menus and items appear.
		  menuBar.add(menuFile);
		  ID_MENUITEM40001 = new MenuItem("\u958B\u304F");
		  menuFile.add(ID_MENUITEM40001);
		  ID_MENUITEM40002 = new MenuItem("\u9589\u3058\u308B");
		  menuFile.add(ID_MENUITEM40002);
		  // AWT draws an item labelled "-" as a separator line, as Menu.addSeparator does.
		  separator1 = new MenuItem("-");
		  menuFile.add(separator1);
		  ID_MENUITEM40008 = new MenuItem("\u63A5\u7D9A");
		  // Items set disabled here start greyed out; this method never enables them.
		  ID_MENUITEM40008.setEnabled(false);
		  menuFile.add(ID_MENUITEM40008);
		  ID_MENUITEM40005 = new MenuItem("\u5207\u65AD");
		  ID_MENUITEM40005.setEnabled(false);
		  menuFile.add(ID_MENUITEM40005);
		  separator2 = new MenuItem("-");
		  menuFile.add(separator2);
		  ID_MENUITEM40003 = new MenuItem("\uFF71\uFF8C\uFF9F\uFF98\uFF79\uFF70\uFF7C\uFF6E\uFF9D\u306E\u7D42\u4E86");
		  menuFile.add(ID_MENUITEM40003);
		  separator3 = new MenuItem("-");
		  menuFile.add(separator3);
		  ID_MENUITEM40011 = new MenuItem("hide");
		  menuFile.add(ID_MENUITEM40011);
		 menuCommand = new Menu("\uFF7A\uFF8F\uFF9D\uFF84\uFF9E");
		  menuBar.add(menuCommand);
		  ID_MENUITEM40006 = new MenuItem("\uFF75\uFF70\uFF8C\uFF9F\uFF9D");
		  ID_MENUITEM40006.setEnabled(false);
		  menuCommand.add(ID_MENUITEM40006);
		  separator4 = new MenuItem("-");
		  menuCommand.add(separator4);
		  ID_MENUITEM40012 = new MenuItem("READ ONLY");
		  ID_MENUITEM40012.setEnabled(false);
		  menuCommand.add(ID_MENUITEM40012);
		  ID_MENUITEM40013 = new MenuItem("READ WRITE");
		  ID_MENUITEM40013.setEnabled(false);
		  menuCommand.add(ID_MENUITEM40013);
		  separator5 = new MenuItem("-");
		  menuCommand.add(separator5);
		  ID_MENUITEM40015 = new MenuItem("control box");
		  menuCommand.add(ID_MENUITEM40015);

		// The flag is set only after every item is added, so a finished bar is never built a
		// second time.
		m_fInitialized = true;
		
		return true;
	}
}
