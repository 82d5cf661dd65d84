package art.client.GUI.components.devices.window.colors.rtz32.configuration;

import art.client.GUI.components.ArticPanel;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.utils.resources.Resources;
import art.servers.Shared;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Configuration tab of the device window: one read-only distribution diagram per program of the
 * controller's configuration, and a Print button that swaps the tabs for the table selection.
 */
public class RTZ32_PanelConfiguration extends ArticPanel
{
	private RTZ32_Controller controller = null;
	private FlatTabbedPane flatTabbedPane = null;
	private ArticPanel panelSelected = null;
	private FlatButton buttonPrint = null;

	public RTZ32_PanelConfiguration(RTZ32_Controller controller)
	{
		this.controller = controller;

		buttonPrint = new FlatButton(Shared.getMessage("&Print"));
		buttonPrint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/print49.png"));
		buttonPrint.setPreferredSize(new Dimension(buttonPrint.getStringWidth(), 0));
		buttonPrint.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				print();
			}
		});

		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				selectionTab();
			}
		});

		// This panel must stay the direct parent of the tabbed pane: Close of the print panel adds
		// it back to the print panel's parent.
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		reloadTabs();
	}

	/**
	 * Adds the Print button to the window; adding it again leaves a single one.
	 */
	@Override
	public void selection()
	{
		try
		{
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.addButtonMenu(new FlatButton[]{buttonPrint});
		}
		catch (Exception exception) { }
		selectionTab();
	}

	@Override
	public void deselection()
	{
		try
		{
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.removeComponentMenu(new Component[]{buttonPrint});
		}
		catch (Exception exception) { }
		if (panelSelected != null) panelSelected.deselection();
	}

	@Override
	public void reload()
	{
		reloadTabs();
	}

	/**
	 * Shows the table selection in place of the program tabs.
	 */
	@Override
	public void print()
	{
		remove(flatTabbedPane);
		add(new RTZ32_PanelConfiguration_Tables_Print(controller, controller.getDeviceConfiguration(), flatTabbedPane), BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	private void reloadTabs()
	{
		flatTabbedPane.removeAll();
		try
		{
			for (int i = 1; i <= controller.getDeviceConfiguration().rtz32.programs.length; i++)
			{
				flatTabbedPane.addTab(" " + i + " ", new RTZ32_PanelConfiguration_Programs_Program_Distribution(controller.getDeviceConfiguration(), i));
			}
		}
		catch (Exception exception) { }
	}

	/**
	 * Deselects the diagram shown before and selects the one shown now.
	 */
	private void selectionTab()
	{
		if (panelSelected != null) panelSelected.deselection();
		panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
		if (panelSelected != null) panelSelected.selection();
	}
}
