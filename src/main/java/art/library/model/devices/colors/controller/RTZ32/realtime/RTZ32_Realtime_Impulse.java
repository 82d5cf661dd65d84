package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * Something the controller reported at a time (epoch ms) and second of the real cycle.
 */
public abstract class RTZ32_Realtime_Impulse
{
	public long timestamp;
	public int cycleReal = -1;
}
