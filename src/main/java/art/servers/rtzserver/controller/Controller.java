package art.servers.rtzserver.controller;

import art.library.model.devices.Device;
import art.servers.controller.ControllerDevice;

/**
 * Thread of one controller of this server.
 */
public abstract class Controller extends ControllerDevice
{
	public Controller(Device device)
	{
		super(device);
	}
}
