/*
 * Tables tab of the working panel. Both tables are built from the same configuration and each gets
 * a tab. editable and reload pass through to both tables.
 */
package art.client.GUI.components.devices.window.colors.rtz32.working;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.client.GUI.components.devices.window.colors.rtz32.tables.trolley.Table75;
import art.client.GUI.components.devices.window.colors.rtz32.tables.trolley.Table80;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.servers.Shared;

import java.awt.BorderLayout;

/**
 * Tables tab of the working panel: the trolley group times (table 75) and the correlations (table
 * 80) of the configuration, editable while Edit is on.
 */
public class RTZ32_PanelWorking_Tables extends PanelConfigurationGeneric
{
	/**
	 * Set only in the constructor, so reload always gives the tables this same object again.
	 */
	private RTZ32_ControllerConfiguration configuration = null;
	private Table75 table75 = null;
	private Table80 table80 = null;

	public RTZ32_PanelWorking_Tables(RTZ32_ControllerConfiguration configuration)
	{
		this.configuration = configuration;

		table75 = new Table75(configuration);
		table80 = new Table80(configuration);

		FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.addTab(Shared.getMessage("Table") + " 75", table75);
		flatTabbedPane.addTab(Shared.getMessage("Table") + " 80", table80);
		// The tab titles stay fixed.
		flatTabbedPane.allowTitleChange(false);

		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
	}

	@Override
	public void editable(boolean value)
	{
		// The base panel updates first, then both tables.
		super.editable(value);
		table75.editable(value);
		table80.editable(value);
	}

	@Override
	public void reload()
	{
		table75.reload(configuration);
		table80.reload(configuration);
	}
}
