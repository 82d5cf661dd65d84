package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * A table write in progress since timestamp.
 */
public class RTZ32_Realtime_Writing
{
	public long timestamp;

	public RTZ32_Realtime_Writing()
	{
	}
}
