package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * Saturation change: active tells the new state.
 */
public class RTZ32_Realtime_Impulse_Saturation extends RTZ32_Realtime_Impulse
{
	public boolean active;

	public RTZ32_Realtime_Impulse_Saturation()
	{
	}
}
