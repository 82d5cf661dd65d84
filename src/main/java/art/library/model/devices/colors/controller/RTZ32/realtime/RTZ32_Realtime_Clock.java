package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * Controller clock: delay = server time - controller time (ms).
 */
public class RTZ32_Realtime_Clock
{
	public long lastTimestampUpdate;
	public long delay;

	public RTZ32_Realtime_Clock()
	{
	}
}
