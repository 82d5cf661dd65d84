package art.library.model.devices;

/**
 * Status section of a device.
 */
public class DeviceStatus
{
	public DeviceStatus()
	{
	}
}
