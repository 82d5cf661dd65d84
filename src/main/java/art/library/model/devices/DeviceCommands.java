package art.library.model.devices;

/**
 * Commands sent to a device.
 */
public class DeviceCommands
{
	public DeviceCommands()
	{
	}
}
