/*
 * Holds one detector's number with its intensity and occupancy readings, without any logic.
 */
package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * Reading of one detector.
 */
public class RTZ32_Realtime_Detector
{
	public int number;
	public int intensity;
	public double occupancy;

	public RTZ32_Realtime_Detector()
	{
	}
}
