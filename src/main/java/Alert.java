/*
 * Shows a message in a modal dialog centred over its parent frame, with an OK button that closes
 * it.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;

//------------------------------------------------------------------------------
//  メッセージを表示するモーダルダイアログ（OK で閉じる）
//------------------------------------------------------------------------------
public class Alert extends Dialog
{
	public Alert(Frame parent, String title, String message)
	{
		super(parent,title,true);

		setLayout(new FlowLayout());
		add(new Label(message));
		add(new Button("OK"));
		pack();

		Rectangle rcParent = parent.getBounds();
		setLocation(rcParent.x + ((rcParent.width - getSize().width)/2),
					rcParent.y + ((rcParent.height - getSize().height)/2));
		// Because the dialog is modal, show() blocks here until action calls dispose(), so the
		// constructor returns only after OK is pressed.
		show();
	}

	public boolean action(Event event, Object arg)
	{
		if(arg.equals("OK"))
		{
			dispose();
			return true;
		}
		return false;
	}
}
