/*
 * Callers register each component's rectangle in dialog units with setShape, and layoutContainer
 * converts those rectangles to pixels from the parent's current font and places them inside the
 * insets. Preferred and minimum sizes both come from the fixed width and height given to the
 * constructor, converted the same way, so the container does not grow with its contents.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Hashtable;

//------------------------------------------------------------------------------
//  ダイアログ単位（横：平均文字幅の1/4、縦：文字の高さの1/8）で
//  コンポーネントを配置するレイアウト
//------------------------------------------------------------------------------
public class DialogLayout implements LayoutManager
{
	private	Container	m_Parent;
	private	Dimension	m_Size;
	private	Hashtable	m_Shapes	=	new Hashtable();

	public DialogLayout(Container parent, int width, int height)
	{
		m_Parent	=	parent;
		m_Size		=	new Dimension(width, height);
	}

	public Dimension getDialogSize()
	{
		Rectangle r = toPixels(new Rectangle(0, 0, m_Size.width, m_Size.height));
		return new Dimension(r.width, r.height);
	}

	public void setShape(Component c, int x, int y, int w, int h)
	{
		m_Shapes.put(c, new Rectangle(x, y, w, h));
	}

	private Rectangle toPixels(Rectangle r)
	{
		FontMetrics fm = m_Parent.getFontMetrics(m_Parent.getFont());
		int cx = fm.stringWidth("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz") / 52;
		int cy = fm.getHeight();
		// Multiplying before dividing keeps precision, and results are truncated. For example,
		// with cx 7 and cy 16, a shape of (8, 4, 40, 14) becomes (14, 8, 70, 28).
		return new Rectangle(r.x * cx / 4, r.y * cy / 8, r.width * cx / 4, r.height * cy / 8);
	}

	public void addLayoutComponent(String name, Component c)
	{
	}

	public void removeLayoutComponent(Component c)
	{
		m_Shapes.remove(c);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Dimension size = getDialogSize();
		Insets insets = parent.getInsets();
		return new Dimension(insets.left + size.width + insets.right, insets.top + size.height + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		for(int i=0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			Rectangle r = (Rectangle)m_Shapes.get(c);
			// A component that was added without a setShape rectangle is skipped and keeps its
			// current bounds.
			if(r != null)
			{
				r = toPixels(r);
				c.setBounds(insets.left + r.x, insets.top + r.y, r.width, r.height);
			}
		}
	}
}
