package art.library.gui.flat;

import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Menu item; "&" in the text marks the mnemonic. One that stays open fires its action on a click
 * and leaves the menu open.
 */
public class FlatMenuItem extends JMenuItem
{
	private boolean stayOpen = false;

	@Override
	public void setText(String text)
	{
		super.setText(FlatLook.mnemonic(this, text));
	}

	public void setStayOpen(boolean value)
	{
		stayOpen = value;
	}

	public void setIcon(URL url)
	{
		setIcon(url == null ? null : new ImageIcon(url));
	}

	@Override
	protected void processMouseEvent(MouseEvent event)
	{
		// The menu closes in the listeners of the release, so they are not called.
		if (stayOpen && event.getID() == MouseEvent.MOUSE_RELEASED && contains(event.getPoint()))
		{
			event.consume();
			doClick(0);
			return;
		}
		super.processMouseEvent(event);
	}
}
