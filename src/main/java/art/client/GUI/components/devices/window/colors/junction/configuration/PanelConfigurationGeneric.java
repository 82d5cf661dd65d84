package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.ArticPanel;

/**
 * Configuration panel that can be switched between read-only and editable. Subclasses call
 * super.editable first and then apply the state to their own parts.
 */
public class PanelConfigurationGeneric extends ArticPanel
{
	private boolean editable = false;

	public void editable(boolean value)
	{
		editable = value;
	}

	public boolean isEditable()
	{
		return editable;
	}
}
