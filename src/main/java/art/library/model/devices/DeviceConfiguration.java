package art.library.model.devices;

/**
 * Configuration section of a device.
 */
public class DeviceConfiguration
{
	public DeviceConfiguration()
	{
	}
}
