/*
 * Records one command sent to a device: the device's identifier, when the action was made, the
 * requesting user taken from the request parameters, and the result once set.
 */
package art.library.model.devices;

import art.library.interop.InteropParameters;

/**
 * A command sent to a device, who asked for it and how it ended.
 */
public class DeviceAction
{
	public String device;
	public long timestamp;
	public String username;
	public DeviceCommands commands;
	public DeviceActionResult result;

	public DeviceAction()
	{
	}

	public DeviceAction(Device device, InteropParameters parameters, DeviceCommands commands)
	{
		this.device = device == null ? null : device.getIdentifier();
		this.timestamp = System.currentTimeMillis();
		this.commands = commands;
		// Any object may stand as the username, and its toString is kept; a missing parameter
		// leaves username null.
		Object username = parameters == null ? null : parameters.getParameterValue("username");
		if (username != null) this.username = username.toString();
	}

	public void setResult(DeviceActionResult result)
	{
		this.result = result;
	}
}
