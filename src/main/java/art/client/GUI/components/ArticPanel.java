package art.client.GUI.components;

import art.library.gui.flat.FlatPanel;

/**
 * Panel shown in a device window. The window tells it when it is selected and left, and passes
 * reload and timer ticks down; every step does nothing unless a subclass overrides it.
 */
public class ArticPanel extends FlatPanel
{
	public void selection()
	{
	}

	public void deselection()
	{
	}

	public void reload()
	{
	}

	public void timer()
	{
	}

	public void grants()
	{
	}

	public void help()
	{
	}

	public void print()
	{
	}
}
