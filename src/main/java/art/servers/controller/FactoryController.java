/*
 * Subclasses decide how a device gets its controller and how one is dropped; start hands each
 * device of the shared model to addController, in the order the model lists them.
 */
package art.servers.controller;

import art.library.model.devices.Device;
import art.servers.Shared;

/**
 * Creates the controllers of the model's devices.
 */
public abstract class FactoryController
{
	public abstract ControllerDevice addController(Device device);
	
	public abstract void removeController(ControllerDevice controller);
	
	public void start()
	{
		for (Device device : Shared.model.getDevices())
		{
			addController(device);
		}
	}
}
