package art.library.model.devices;

/**
 * Alarms section of a device; each alarm holds since when it is active (epoch ms), 0 when not.
 */
public class DeviceAlarms
{
	public long alarm_offline;

	public DeviceAlarms()
	{
	}
}
