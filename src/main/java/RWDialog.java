import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.TextArea;

public class RWDialog {
    Container			m_Parent			= null;
    boolean				m_fInitialized		= false;
    
    DialogLayout		m_Layout;
    Button				IDOK;
    Button				IDCANCEL;
    TextArea	IDC_EDIT1;
    Button				IDCANCEL2;
    Button				IDC_BUTTON1;
	Button				IDC_BUTTON2;
	Button				IDC_BUTTON3;

    public RWDialog(Container parent) {
		
		m_Parent = parent;
	}
	
	/**
	 * Builds the controls once and returns false if they are already built or there is no parent,
	 * so a repeated call never adds duplicate controls.
	 */
	public boolean CreateControls() {
		// 未初期化を確認
		if (m_fInitialized || m_Parent == null) return false;
		if (!(m_Parent instanceof Container)) return false;
		
		// フォントを変換
		Font OldFnt = m_Parent.getFont();
		if (OldFnt != null) {
			Font NewFnt = new Font(OldFnt.getName(), OldFnt.getStyle(), 12);
			m_Parent.setFont(NewFnt);
		}
		
		// レイアウトを設置
		m_Layout = new DialogLayout(m_Parent, 397, 184);
		m_Parent.setLayout(m_Layout);
		
		// ダイアログのサイズを調整(親の非クライアント部を加算)
		m_Parent.addNotify();
		Dimension size = m_Layout.getDialogSize();
		Insets insets = m_Parent.getInsets();
		m_Parent.setSize(insets.left + size.width + insets.right, insets.top + size.height + insets.bottom);
		
		// コントロールを作成
		IDOK = new Button("\u5B9F\u884C");
		m_Parent.add(IDOK);
		m_Layout.setShape(IDOK, 7, 163, 50, 14);

		IDCANCEL = new Button("\uFF77\uFF6C\uFF9D\uFF7E\uFF99");
		m_Parent.add(IDCANCEL);
		m_Layout.setShape(IDCANCEL, 65, 163, 50, 14);

		IDC_EDIT1 = new TextArea("");
		m_Parent.add(IDC_EDIT1);
		// The edit area ends at 7+154=161, so the button row at 163 sits just below it.
		m_Layout.setShape(IDC_EDIT1, 7, 7, 383, 154);

		IDCANCEL2 = new Button("\uFF78\uFF98\uFF71");
		m_Parent.add(IDCANCEL2);
		m_Layout.setShape(IDCANCEL2, 124, 163, 50, 14);

		IDC_BUTTON1 = new Button("\u518D\u5B9F\u884C");
		m_Parent.add(IDC_BUTTON1);
		m_Layout.setShape(IDC_BUTTON1, 177, 163, 46, 14);

		IDC_BUTTON2 = new Button("commit");
		m_Parent.add(IDC_BUTTON2);
		m_Layout.setShape(IDC_BUTTON2, 227, 163, 46, 14);

		IDC_BUTTON3 = new Button("roll back");
		m_Parent.add(IDC_BUTTON3);
		m_Layout.setShape(IDC_BUTTON3, 277, 163, 46, 14);

		m_fInitialized = true;
		
		return true;
	}

}
