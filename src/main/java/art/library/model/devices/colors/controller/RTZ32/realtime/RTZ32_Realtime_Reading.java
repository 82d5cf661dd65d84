package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * Progress of a table read: table being read and percentage.
 */
public class RTZ32_Realtime_Reading
{
	public long timestamp;
	public int table;
	public float progress;

	public RTZ32_Realtime_Reading()
	{
	}
}
