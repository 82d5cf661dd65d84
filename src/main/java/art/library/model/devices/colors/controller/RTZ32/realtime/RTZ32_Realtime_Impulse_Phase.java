/*
 * Phase change impulse that carries the phase number and flags as reported, plus the timestamp and
 * real-cycle second it inherits.
 */
package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * Phase change reported by the controller.
 */
public class RTZ32_Realtime_Impulse_Phase extends RTZ32_Realtime_Impulse
{
	public int cycle;
	public int phaseNumber;
	public boolean variable;
	public boolean waitAlgorithm;
	public boolean cancellation;
	public boolean correlation;
	public int phaseType;
	public boolean retractable;

	public RTZ32_Realtime_Impulse_Phase()
	{
	}
}
