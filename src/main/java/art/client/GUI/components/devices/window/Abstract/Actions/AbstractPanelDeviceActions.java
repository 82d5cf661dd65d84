package art.client.GUI.components.devices.window.Abstract.Actions;

import art.client.GUI.components.ArticPanel;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

/**
 * Actions panel of a device window: it keeps the device, its commands and the class of the panel
 * that sends them, and gets the window's reload and timer calls.
 */
public class AbstractPanelDeviceActions extends ArticPanel
{
	private Device device = null;
	private DeviceCommands deviceCommands = null;
	private Class<?> commandsPanelClass = null;

	public AbstractPanelDeviceActions(Device device, DeviceCommands deviceCommands, Class<?> commandsPanelClass)
	{
		this.device = device;
		this.deviceCommands = deviceCommands;
		this.commandsPanelClass = commandsPanelClass;
	}
}
