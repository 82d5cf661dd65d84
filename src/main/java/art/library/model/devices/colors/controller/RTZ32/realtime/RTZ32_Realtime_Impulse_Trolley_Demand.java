package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * Tram demand impulse (0..3) of a trolley group, with the demand state after it.
 */
public class RTZ32_Realtime_Impulse_Trolley_Demand extends RTZ32_Realtime_Impulse
{
	public int group;
	public int impulse;
	public boolean active;

	public RTZ32_Realtime_Impulse_Trolley_Demand()
	{
	}

	public RTZ32_Realtime_Impulse_Trolley_Demand(long timestamp, int cycleReal, int impulse, boolean active)
	{
		this.timestamp = timestamp;
		this.cycleReal = cycleReal;
		this.impulse = impulse;
		this.active = active;
	}
}
