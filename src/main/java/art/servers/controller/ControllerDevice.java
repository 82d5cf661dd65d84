/*
 * Thread bound to one device; subclasses supply its work and sendCommands. The volatile exit flag
 * lets another thread ask it to stop.
 */
package art.servers.controller;

import art.library.interop.InteropParameters;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;

/**
 * Thread driving one device.
 */
public abstract class ControllerDevice extends Thread
{
	protected Device device = null;
	protected volatile boolean exit = false;
	
	public ControllerDevice(Device device)
	{
		this.device = device;
	}
	
	public Device getDevice()
	{
		return device;
	}
	
	public abstract DeviceAction[] sendCommands(InteropParameters parameters) throws Exception;
}
