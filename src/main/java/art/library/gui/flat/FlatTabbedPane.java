package art.library.gui.flat;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane whose tab titles are labels with their own look.
 */
public class FlatTabbedPane extends JTabbedPane
{
	private final List<FlatTab> tabs = new ArrayList<>();
	private boolean titleChange = false;

	@Override
	public void addTab(String title, Component component)
	{
		super.addTab(title, component);
		FlatTab tab = new FlatTab(title);
		tabs.add(tab);
		setTabComponentAt(tabs.size() - 1, tab.label);
	}

	@Override
	public void removeTabAt(int index)
	{
		super.removeTabAt(index);
		tabs.remove(index);
	}

	/** Whether the user may rename the tabs; there is no renaming yet. */
	public void allowTitleChange(boolean value)
	{
		titleChange = value;
	}

	public FlatTab getTab(int index)
	{
		return tabs.get(index);
	}

	public static class FlatTab
	{
		public final FlatLabel label;

		public FlatTab(String title)
		{
			label = new FlatLabel(title);
		}
	}

	/**
	 * Label that shows in the font of its look when one is set.
	 */
	public static class FlatLabel extends JLabel
	{
		private final FlatLook look = new FlatLook();

		public FlatLabel(String text)
		{
			super(text);
		}

		public FlatLook getLook()
		{
			return look;
		}

		// The look is null while JLabel's constructor runs.
		@Override
		public Font getFont()
		{
			return look == null || look.font == null ? super.getFont() : look.font;
		}
	}
}
