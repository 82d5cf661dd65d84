package art.library.model.devices;

/**
 * What identifies a device and how to reach it.
 */
public class DeviceInformation
{
	public String identifier;
	public int number;
	public String name;
	public String type;
	/** Seconds between polls */
	public int polling;
	public DeviceConnection connection;

	public DeviceInformation()
	{
	}

	public String getName()
	{
		return name;
	}
}
