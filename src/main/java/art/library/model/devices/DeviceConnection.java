package art.library.model.devices;

/**
 * Network settings of a device: address, ports and timeouts (ms).
 */
public class DeviceConnection
{
	public String address;
	public int dataPort;
	public int controlPort;
	public int connectionTimeout;
	public int readTimeout;

	public DeviceConnection()
	{
	}
}
