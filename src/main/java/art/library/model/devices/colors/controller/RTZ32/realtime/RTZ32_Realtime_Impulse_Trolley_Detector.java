/*
 * Tram detector impulse that says which detector fired, with the timestamp and real-cycle second
 * it inherits from the base impulse.
 */
package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * Tram detector impulse (detector 0..9) of a trolley group.
 */
public class RTZ32_Realtime_Impulse_Trolley_Detector extends RTZ32_Realtime_Impulse
{
	public int group;
	public int detector;

	public RTZ32_Realtime_Impulse_Trolley_Detector()
	{
	}

	public RTZ32_Realtime_Impulse_Trolley_Detector(long timestamp, int cycleReal, int detector)
	{
		// With this constructor the caller supplies cycleReal, replacing the inherited -1 default.
		this.timestamp = timestamp;
		this.cycleReal = cycleReal;
		this.detector = detector;
	}
}
