/*
 * Holds a device's realtime data, with its last update time kept in lastTimestampUpdate.
 */
package art.library.model.devices;

/**
 * Realtime section of a device.
 */
public class DeviceRealtime
{
	public long lastTimestampUpdate;

	public DeviceRealtime()
	{
	}

	public long getLastTimestampUpdate()
	{
		return lastTimestampUpdate;
	}

	public void setLastTimestampUpdate(long lastTimestampUpdate)
	{
		this.lastTimestampUpdate = lastTimestampUpdate;
	}
}
