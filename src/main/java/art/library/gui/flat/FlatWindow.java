package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Window with a bar of buttons on top of its content.
 */
public class FlatWindow extends JFrame
{
	private final FlatPanel bar = new FlatPanel();
	private Component content = null;

	public FlatWindow()
	{
		bar.setLayout(new BarLayout());
		bar.setRaisedBorder(0, 0, 1, 0);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(bar, BorderLayout.NORTH);
	}

	public void setIcon(URL url)
	{
		if (url != null) setIconImage(new ImageIcon(url).getImage());
	}

	/** Puts component in place of the content. */
	public void setContent(Component component)
	{
		if (content != null) getContentPane().remove(content);
		content = component;
		getContentPane().add(component, BorderLayout.CENTER);
		getContentPane().revalidate();
		getContentPane().repaint();
	}

	/** Appends components to the bar; one already there moves to the end. */
	public void addButtonMenu(Component[] components)
	{
		for (Component component : components) bar.add(component);
		changed();
	}

	public void addButtonSeparator()
	{
		bar.add(new Separator());
		changed();
	}

	/** Appends an empty space of width pixels. */
	public void addTransparentSeparator(int width)
	{
		bar.add(Box.createHorizontalStrut(width));
		changed();
	}

	/** Removes the last separator of the bar, if there is one. */
	public void removeButtonSeparator()
	{
		removeLast(Separator.class);
	}

	/** Removes the last empty space of the bar, if there is one. */
	public void removeTransparentSeparator()
	{
		removeLast(Box.Filler.class);
	}

	/** Removes those of components that are in the bar. */
	public void removeComponentMenu(Component[] components)
	{
		for (Component component : components) bar.remove(component);
		changed();
	}

	public void showComponentMenu(Component[] components)
	{
		for (Component component : components) component.setVisible(true);
		changed();
	}

	public void hideComponentMenu(Component[] components)
	{
		for (Component component : components) component.setVisible(false);
		changed();
	}

	private void removeLast(Class<?> type)
	{
		for (int i = bar.getComponentCount() - 1; i >= 0; i--)
		{
			if (type.isInstance(bar.getComponent(i)))
			{
				bar.remove(i);
				break;
			}
		}
		changed();
	}

	private void changed()
	{
		bar.revalidate();
		bar.repaint();
	}

	/** Vertical line between groups of buttons. */
	private static class Separator extends JComponent
	{
		@Override
		public Dimension getPreferredSize()
		{
			return new Dimension(9, 0);
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			g.setColor(getParent().getBackground().darker());
			g.drawLine(4, 6, 4, getHeight() - 7);
		}
	}

	/**
	 * Lays the visible components out left to right at their preferred width and the full height
	 * of the bar. A separator first, last or after another separator is not shown.
	 */
	private static class BarLayout implements LayoutManager
	{
		@Override
		public void layoutContainer(Container parent)
		{
			List<Component> shown = new ArrayList<>();
			boolean separator = true;
			for (Component component : parent.getComponents())
			{
				component.setBounds(0, 0, 0, 0);
				if (!component.isVisible()) continue;
				if (component instanceof Separator)
				{
					if (separator) continue;
					separator = true;
				}
				else if (!(component instanceof Box.Filler)) separator = false;
				shown.add(component);
			}
			for (int i = shown.size() - 1; i >= 0 && !isButton(shown.get(i)); i--)
				if (shown.get(i) instanceof Separator) shown.remove(i);

			int x = 0, height = parent.getHeight() - parent.getInsets().bottom;
			for (Component component : shown)
			{
				int width = component.getPreferredSize().width;
				component.setBounds(x, 0, width, height);
				x += width;
			}
		}

		private boolean isButton(Component component)
		{
			return !(component instanceof Separator || component instanceof Box.Filler);
		}

		@Override
		public Dimension preferredLayoutSize(Container parent)
		{
			return new Dimension(0, 40);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent)
		{
			return preferredLayoutSize(parent);
		}

		@Override
		public void addLayoutComponent(String name, Component component)
		{
		}

		@Override
		public void removeLayoutComponent(Component component)
		{
		}
	}
}
