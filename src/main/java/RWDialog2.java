import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

public class RWDialog2 {
	Container			m_Parent			= null;
	boolean				m_fInitialized		= false;
	
	DialogLayout		m_Layout;
	Button				IDOK;
	Button				IDCANCEL;
	Label				IDC_STATIC1;
	Label				IDC_STATIC2;
	Label				IDC_STATIC3;
	TextField			IDC_EDIT1;
	TextField			IDC_EDIT2;
	TextField			IDC_EDIT3;

    public RWDialog2(Container parent) {
		
		m_Parent = parent;
	}
	
	/**
	 * Same once-only rule as the other dialog: returns false if already built or if the parent is
	 * null.
	 */
	public boolean CreateControls() {
		// 未初期化を確認
		if (m_fInitialized || m_Parent == null) return false;
		if (!(m_Parent instanceof Container)) return false;
		
		// フォントを変換
		Font OldFnt = m_Parent.getFont();
		if (OldFnt != null) {
			Font NewFnt = new Font(OldFnt.getName(), OldFnt.getStyle(), 14);
			m_Parent.setFont(NewFnt);
		}
		
		// レイアウトを設置
		m_Layout = new DialogLayout(m_Parent, 187, 75);
		m_Parent.setLayout(m_Layout);
		
		// ダイアログのサイズを調整(親の非クライアント部を加算)
		m_Parent.addNotify();
		Dimension size = m_Layout.getDialogSize();
		Insets insets = m_Parent.getInsets();
		m_Parent.setSize(insets.left + size.width + insets.right, insets.top + size.height + insets.bottom);
		
		// コントロールを作成
		IDOK = new Button("OK");
		m_Parent.add(IDOK);
		m_Layout.setShape(IDOK, 28, 54, 50, 14);

		IDCANCEL = new Button("\uFF77\uFF6C\uFF9D\uFF7E\uFF99");
		m_Parent.add(IDCANCEL);
		m_Layout.setShape(IDCANCEL, 113, 54, 50, 14);

		IDC_STATIC1 = new Label("\u30E6\u30FC\u30B6\u540D", Label.LEFT);
		m_Parent.add(IDC_STATIC1);
		// The label column runs from 7 to 58, where the text fields begin; rows step by 13 (7, 20,
		// 33).
		m_Layout.setShape(IDC_STATIC1, 7, 7, 51, 11);

		IDC_STATIC2 = new Label("\u30D1\u30B9\u30EF\u30FC\u30C9", Label.LEFT);
		m_Parent.add(IDC_STATIC2);
		m_Layout.setShape(IDC_STATIC2, 7, 20, 51, 11);

		IDC_STATIC3 = new Label("DSN／ホスト名", Label.LEFT);
		m_Parent.add(IDC_STATIC3);
		m_Layout.setShape(IDC_STATIC3, 7, 33, 51, 13);

		IDC_EDIT1 = new TextField("");
		m_Parent.add(IDC_EDIT1);
		// Fields end at 58+122=180, leaving a 7 margin against the width of 187, matching the left
		// edge.
		m_Layout.setShape(IDC_EDIT1, 58, 7, 122, 12);

		IDC_EDIT2 = new TextField("");
		// Typed characters are shown as '*'.
		IDC_EDIT2.setEchoChar('*');
		m_Parent.add(IDC_EDIT2);
		m_Layout.setShape(IDC_EDIT2, 58, 20, 122, 12);

		IDC_EDIT3 = new TextField("");
		m_Parent.add(IDC_EDIT3);
		m_Layout.setShape(IDC_EDIT3, 58, 33, 122, 12);

		m_fInitialized = true;
		
		return true;
	}

}
