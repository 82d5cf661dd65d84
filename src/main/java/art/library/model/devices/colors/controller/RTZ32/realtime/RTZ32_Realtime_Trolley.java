/*
 * Holds the trolley state flags and the demands-inhibition number as plain public fields, with no
 * logic.
 */
package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * Trolley state flags.
 */
public class RTZ32_Realtime_Trolley
{
	public boolean tmax;
	public boolean saturation;
	public boolean algorithm;
	public boolean messageReceptionError;
	public int demandsInhibition;

	public RTZ32_Realtime_Trolley()
	{
	}
}
